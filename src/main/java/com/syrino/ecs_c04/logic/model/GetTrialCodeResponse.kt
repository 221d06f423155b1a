/*
 * Models a reply as a numeric code, a description text and a list of nested Result records, all
 * fixed once the object is built.
 */
package com.syrino.ecs_c04.logic.model

data class GetTrialCodeResponse (
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    /**
     * One record of the reply; negativeFields and treeList are List<Any>, so their elements have
     * no element type checked at compile time.
     */
    data class Result(
        val createTime: String,
        val id: Int,
        val isdel: Int,
        val mediaMode: Int,
        val meetCode: String,
        val meetingDomainCode: String,
        val meetingId: String,
        val meetingStartTime: String,
        val meetingStatus: Int,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val treeList: List<Any>,
        val trialCode: String
    )
}

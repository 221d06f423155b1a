/*
 * Models a response as a numeric code, a description and a list of Result records. Each record is
 * a flat set of string and integer fields plus two lists typed List<Any>, whose elements are left
 * unchecked.
 */
package com.syrino.ecs_c04.logic.model

data class TrialRecordResponse(
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    /**
     * Nested, so outside code names it TrialRecordResponse.Result; as a data class it compares and
     * copies by field value.
     */
    data class Result(
        val treeList: List<Any>,
        val createTime: String,
        val nofuzzy: Int,
        val id: Int,
        val isdel: Int,
        val updateTime: String,
        val trialCode: String,
        val caseCode: String,
        val ktrq: String,
        val pqkssj: String,
        val pqjssj: String,
        val roomCode: String,
        val roomName: String,
        val tcbbmCode: String,
        val tcbbmMc: String,
        val ktfgCode: String,
        val ktfgMc: String,
        val sjyCode: String,
        val sjyMc: String,
        val trialNote: String,
        val fileCode: String,
        val trialRuninfo: String,
        val hycy: String,
        val negativeFields: List<Any>
    )
}

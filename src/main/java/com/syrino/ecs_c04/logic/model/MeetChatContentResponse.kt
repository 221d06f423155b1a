/*
 * Carries an integer code, a description and a list of nested Result records, each pairing
 * src-prefixed and dest-prefixed fields with meetCode, trialCode, context and send details.
 */
package com.syrino.ecs_c04.logic.model

data class MeetChatContentResponse(
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    data class Result(
        val context: String,
        val createTime: String,
        val destCode: String,
        val destname: String,
        val destssdwmc: String,
        val destusercode: String,
        val id: Int,
        val isdel: Int,
        val meetCode: String,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val sendType: Int,
        val smsType: String,
        val srcCode: String,
        val srcname: String,
        val srcssdwmc: String,
        val srcusercode: String,
        val treeList: List<Any>,
        val trialCode: String
    )
}

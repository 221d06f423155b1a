/*
 * Immutable holders for a response that carries a numeric code, a description and a list of nested
 * Result records, with data-class equality and copy.
 */
package com.syrino.ecs_c04.logic.model

/**
 * All three properties are non-null, so each must be supplied.
 */
data class MeetingResponse(
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    /**
     * negativeFields and treeList are List<Any>, so their elements have no static type.
     */
    data class Result(
        val ah: String,
        val ajMc: String,
        val caseCode: String,
        val entCode: String,
        val fymc: String,
        val id: Int,
        val isdel: Int,
        val ktfgCode: String,
        val ktfgMc: String,
        val ktrq: String,
        val meetCode: String,
        val meetingDomainCode: String,
        val meetingId: String,
        val meetingStartTime: String,
        val meetingStatus: Int,
        val meetingTimeDuration: Int,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val pqjssj: String,
        val pqkssj: String,
        val roomCode: String,
        val roomName: String,
        val sjyCode: String,
        val sjyMc: String,
        val treeList: List<Any>,
        val trialCode: String
    )
}

/*
 * Carries request values as read-only properties; nested Context is a separate data class, not the
 * type of any property.
 */
package com.syrino.ecs_c04.logic.model

/**
 * Plain class, so there is no generated equals or copy.
 */
class SendMeetChatRequest(

    val smsType:String,

    val contentType:Int,

    val srcCode:String,

    val context:String,

    val trialCode: String,

    val meetingId: String,

    val meetingDomainCode: String,

    val destCode: String //目标编码

    ){
    data class Context(
        val contentType:Int,

        val content:String,

        val srcImg: String,

        val srcssdwmc: String,

        val srcname: String,

        val trialCode: String,

        val destName: String,

        val type: String
    )
}

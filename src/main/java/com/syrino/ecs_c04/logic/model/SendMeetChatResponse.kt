/*
 * Pairs an integer code with a ChatContentResponse.Obj payload.
 */
package com.syrino.ecs_c04.logic.model

class SendMeetChatResponse (
    val code: Int,
    val obj: ChatContentResponse.Obj
)

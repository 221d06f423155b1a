/*
 * Holds only an integer code answering a meeting signature request.
 */
package com.syrino.ecs_c04.logic.model

class MeetingSignatureResponse(
    val code: Int
)

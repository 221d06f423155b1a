/*
 * Carries six non-null, read-only strings describing one meeting signature request.
 */
package com.syrino.ecs_c04.logic.model

class MeetingSignatureRequest(
    val meetingId: String,
    val meetingDomainCode: String,
    val trialCode: String,
    val fileName: String,
    val fileParams: String,
    val userCode: String
)

/*
 * Immutable pair of meeting id and meeting domain code, used as one request value.
 */
package com.syrino.ecs_c04.logic.model

data class GetTrialCodeRequest(
    val meetingId: String,
    val meetingDomainCode: String

)

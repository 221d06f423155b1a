/*
 * Holds a single trial code, the same shape as TrialPeopleRequest.
 */
package com.syrino.ecs_c04.logic.model

class TrialRecordRequest(
    val trialCode: String
)

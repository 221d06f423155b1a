/*
 * Holds one read-only trialCode and, being a plain class, compares by identity.
 */
package com.syrino.ecs_c04.logic.model

class MeetingRequest(
    val trialCode: String
) {
}

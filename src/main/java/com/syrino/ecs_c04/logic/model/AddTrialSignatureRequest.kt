/*
 * Immutable holder bundling meeting, trial, user and file codes into one object.
 */
package com.syrino.ecs_c04.logic.model

class AddTrialSignatureRequest(
    val meetCode: String,
    val trialCode: String,
    val userCode: String,
    val fileCode: String
)

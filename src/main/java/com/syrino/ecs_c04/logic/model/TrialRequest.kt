/*
 * Carries a user code and two strings, ktrqL and ktrqR, for a request.
 */
package com.syrino.ecs_c04.logic.model

class TrialRequest(
    val userCode:String,
    val ktrqL:String,
    val ktrqR:String
)

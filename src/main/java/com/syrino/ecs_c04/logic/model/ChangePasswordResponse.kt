/*
 * Holds a response code and description; equals compares references, not field values.
 */
package com.syrino.ecs_c04.logic.model

class ChangePasswordResponse(
    val code: Int,
    val desc: String
)

/*
 * Immutable holder of three strings: an id, a password and a user code.
 */
package com.syrino.ecs_c04.logic.model

class ChangePasswordRequest(
    val id: String,
    val password: String,
    val userCode: String
)

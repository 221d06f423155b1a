/*
 * Holds an integer code and description; as a plain class, equals compares identity.
 */
package com.syrino.ecs_c04.logic.model

class AddCaseFileResponse(
    val code: Int,
    val desc: String
)

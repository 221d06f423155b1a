/*
 * Data class of code and description, so equals and copy work on field values.
 */
package com.syrino.ecs_c04.logic.model

data class AddFriendResponse(
    val code: Int,
    val desc: String
)

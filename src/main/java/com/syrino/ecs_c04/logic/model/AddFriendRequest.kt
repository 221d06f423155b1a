/*
 * Immutable holder of two strings, a user code and a friend mark.
 */
package com.syrino.ecs_c04.logic.model

class AddFriendRequest(
    val userCode: String,
    val friendMark: String
)

/*
 * Holds a delete reply as an integer code and a description; compared by identity, not fields.
 */
package com.syrino.ecs_c04.logic.model

class DeleteFriendResponse(val code: Int, val desc: String)

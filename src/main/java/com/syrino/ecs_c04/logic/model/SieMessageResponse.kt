/*
 * Plain holder for message content, integer type and sender fields; unlike SieMessageBean,
 * equality compares references.
 */
package com.syrino.ecs_c04.logic.model

class SieMessageResponse(val content: String,val type : Int, val fromUserDomain: String, val fromUserId: String, val fromUserName: String)

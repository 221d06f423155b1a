/*
 * Wraps one integer code as the send-message response; being a plain class, equality compares
 * references.
 */
package com.syrino.ecs_c04.logic.model

class SendMessageResponse(val code: Int)

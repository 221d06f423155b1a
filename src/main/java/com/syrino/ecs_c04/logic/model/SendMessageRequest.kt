/*
 * Holds one send-message request with read-only fields, carrying a single target plus a target
 * list.
 */
package com.syrino.ecs_c04.logic.model

class SendMessageRequest(val smsType: String, val contentType: Int, val src: String, val content: String, val target: String, val targets: List<String>)

/*
 * Holds a chat content query: source, target and a nested Sort naming a field and order.
 */
package com.syrino.ecs_c04.logic.model

data class ChatContentResquest(val src: String, val target: String, val sort: Sort) {

    data class Sort(val field: String, val order: String)
}

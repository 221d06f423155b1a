/*
 * Request object holding a single read-only name, serialized as its only field.
 */
package com.syrino.ecs_c04.logic.model

class QueryPeopleRequest(
    val name: String
)

/*
 * Pairs a trial code and a destination code with a nested Sort that holds one field name.
 */
package com.syrino.ecs_c04.logic.model

class MeetChatContentRequest(
    val trialCode: String,
    val destCode: String,
    val sort: Sort
) {
    class Sort(
        val field: String
    )
}

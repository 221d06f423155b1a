/*
 * Plain class of code and description; two instances are equal only if identical.
 */
package com.syrino.ecs_c04.logic.model

class AddTrialSignatureResponse(
    val code: Int,
    val desc: String
)

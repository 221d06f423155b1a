/*
 * Holds a reply message, a string-typed code and a success flag.
 */
package com.syrino.ecs_c04.logic.model

class FaceCheckResponse(val msg: String, val code: String, val success: Boolean)

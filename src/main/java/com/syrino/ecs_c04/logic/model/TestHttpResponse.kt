/*
 * Pairs an integer code with a text description for a test HTTP response.
 */
package com.syrino.ecs_c04.logic.model

class TestHttpResponse(val code: Int, val desc: String)

/*
 * Carries a mobile phone number and a password as two plain strings.
 */
package com.syrino.ecs_c04.logic.model

class LoginRequest(val mobilePhone: String,val password: String)

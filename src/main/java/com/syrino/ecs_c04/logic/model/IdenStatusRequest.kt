/*
 * Wraps one user code string as the only field of a request object.
 */
package com.syrino.ecs_c04.logic.model

class IdenStatusRequest(val userCode:String)

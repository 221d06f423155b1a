package com.syrino.ecs_c04.logic.model

/**
 * A raised hand withdrawn: code 1 for the one user userId, any other code for all of them.
 */
class RaiseMessage(@JvmField val code: Int, @JvmField val userId: String?)

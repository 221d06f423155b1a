package com.syrino.ecs_c04.logic.model.eventbus

/**
 * The user came back to the hearing from its floating window.
 */
class RestoreActivity

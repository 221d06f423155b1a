/*
 * Read-only holder of a single path string, with no behaviour.
 */
package com.syrino.ecs_c04.logic.model.eventbus

class RemoveFileBean(val path: String)

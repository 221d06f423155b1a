/*
 * Holds Long total and progress values with no range checks between them.
 */
package com.syrino.ecs_c04.logic.model

class ProgressBean(val total: Long, val progress: Long) {}

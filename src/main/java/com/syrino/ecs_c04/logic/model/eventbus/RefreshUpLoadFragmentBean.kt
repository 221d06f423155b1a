/*
 * Class with no fields; instances carry no data beyond their type.
 */
package com.syrino.ecs_c04.logic.model.eventbus

class RefreshUpLoadFragmentBean()

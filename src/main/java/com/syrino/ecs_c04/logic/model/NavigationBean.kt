/*
 * Pairs a navigation name with an Int image value and adds no behavior.
 */
package com.syrino.ecs_c04.logic.model

class NavigationBean(val navigationName: String, val navigationImg: Int) {

  }

/*
 * Has no fields or methods, so every instance holds the same empty state.
 */
package com.syrino.ecs_c04.logic.model

class RefreshOrganizationBean(
) {
}

/*
 * Keeps the root node read from the intent, scoped to the activity.
 */
package com.syrino.ecs_c04.ui.main.contacts.organization

import androidx.lifecycle.ViewModel
import com.syrino.ecs_c04.logic.model.OrganizationResponse

class OrganizationViewModel  : ViewModel() {
    var organizationBean : OrganizationResponse.Result? = null
}

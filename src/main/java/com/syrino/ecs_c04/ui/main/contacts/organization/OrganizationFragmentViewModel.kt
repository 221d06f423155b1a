/*
 * Holds one level's node, its level type (0 root, 1 nested) and the child list its adapter reads.
 */
package com.syrino.ecs_c04.ui.main.contacts.organization

import androidx.lifecycle.ViewModel
import com.syrino.ecs_c04.logic.model.OrganizationResponse

class OrganizationFragmentViewModel(): ViewModel()  {
    var result : OrganizationResponse.Result? = null

    var type = 0

    val organizationList  = ArrayList<OrganizationResponse.Result>()
}

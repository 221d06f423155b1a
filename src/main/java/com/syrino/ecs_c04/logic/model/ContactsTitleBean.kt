/*
 * Carries only a name and can be used wherever a ContactsBean is expected.
 */
package com.syrino.ecs_c04.logic.model

import com.syrino.ecs_c04.ui.main.contacts.ContactsBean

data class ContactsTitleBean(val name: String) : ContactsBean

/*
 * Marker type for adapter rows, Serializable so rows fit into Intent extras.
 */
package com.syrino.ecs_c04.ui.main.contacts

import java.io.Serializable

interface ContactsBean : Serializable

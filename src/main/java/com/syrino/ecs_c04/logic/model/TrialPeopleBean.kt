/*
 * Holds one person's code and name, plus a checked flag that stays mutable; being Serializable
 * allows Java serialization.
 */
package com.syrino.ecs_c04.logic.model

import java.io.Serializable

class TrialPeopleBean(val userCode: String, val name: String, var isChecked: Boolean) :
    Serializable

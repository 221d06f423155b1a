/*
 * A Serializable pair of user code and name, both non-null strings.
 */
package com.syrino.ecs_c04.logic.model

import java.io.Serializable

class PersonChatBean(val userCode: String, val name: String) : Serializable {
}

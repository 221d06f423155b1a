/*
 * Models a response as an Int code and a list of Result nodes; each Result nests child Results in
 * treeList, which forms a tree.
 */
package com.syrino.ecs_c04.logic.model

import com.syrino.ecs_c04.ui.main.contacts.ContactsBean
import java.io.Serializable

data class OrganizationResponse(
    val code: Int,
    val result: List<Result>
) : Serializable {
  data class Result(
      val dataType: String,
      val hasChild: Boolean,
      val id: String,
      val img: String,
      val name: String,
      val noSelectCount: Int,
      val obj: Obj,
      val pid: String,
      val selected: Boolean,
      val selectedCount: Int,
      val sortTime: Int,
      val treeList: List<Result>
  ) : ContactsBean,
      Serializable
  /**
   * Its Any-typed fields serialize only if their runtime values are Serializable.
   */
  data class Obj(
      val domainCode: String,
      val negativeFields: List<Any>,
      val nofuzzy: Int,
      val password: Any,
      val treeList: List<Any>
  ) : Serializable

  class Tree {

  }

}

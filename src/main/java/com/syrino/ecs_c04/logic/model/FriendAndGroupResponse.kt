package com.syrino.ecs_c04.logic.model

import com.syrino.ecs_c04.ui.main.contacts.ContactsBean
import java.io.Serializable

data class FriendAndGroupResponse(
    val code: Int,
    val result: List<Result>
) {
    /**
     * Must stay Serializable: Result holds an Obj, and Java serialization of a Result throws
     * NotSerializableException otherwise.
     */
    data class Obj(
        val createTime: String,
        val domainCode: String,
        val entCode: String,
        val feiendStatus: Int,
        val friendMark: String,
        val friendUserCode: String,
        val groupCode: String,
        val groupIcon: String,
        val groupName: String,
        val groupType: Int,
        val id: Int,
        val imgUrl: String,
        val isAdmin: String,
        val isdel: Int,
        val negativeFields: List<Any?>,
        val nofuzzy: Int,
        val treeList: List<Any?>,
        val userCode: String,
        val userName: String
    ) : Serializable

    /**
     * Overrides dataType, name and sortTime from ContactsBean, so each result can be handled as a
     * ContactsBean.
     */
    data class Result(
        override val dataType: String,
        val hasChild: Boolean,
        val id: String,
        val img: String,
        override val name: String,
        val noSelectCount: Int,
        val obj: Obj,
        val selected: Boolean,
        val selectedCount: Int,
        override val sortTime: Long,
        val treeList: List<Any?>
    ) : Serializable, ContactsBean
}

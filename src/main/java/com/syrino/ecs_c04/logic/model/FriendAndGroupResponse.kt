/*
 * Holds a response made of a numeric code and a list of Result entries, where each Result wraps
 * one Obj record of user, friend and group fields. Both nested classes are Serializable, so an
 * entry can go through Java serialization.
 */
package com.syrino.ecs_c04.logic.model

import com.syrino.ecs_c04.ui.main.contacts.ContactsBean
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy use both fields. The outer class itself does not
 * implement Serializable.
 */
data class FriendAndGroupResponse(
    val code: Int,
    val result: List<Result>
) {
    /**
     * Keeps user, friend and group fields in one record. Its negativeFields and treeList hold
     * nullable Any, so their elements have no fixed type.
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
     * A ContactsBean, so each result can sit in the contacts list.
     */
    data class Result(
        val dataType: String,
        val hasChild: Boolean,
        val id: String,
        val img: String,
        val name: String,
        val noSelectCount: Int,
        val obj: Obj,
        val selected: Boolean,
        val selectedCount: Int,
        val sortTime: Long,
        val treeList: List<Any?>
    ) : Serializable, ContactsBean
}

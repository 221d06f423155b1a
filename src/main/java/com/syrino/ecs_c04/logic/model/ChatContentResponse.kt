/*
 * Models a chat content reply as nested immutable data classes: a numeric code plus an Obj that
 * bundles message and user lists with one Sort.
 */
package com.syrino.ecs_c04.logic.model

data class ChatContentResponse(
    val code: Int,
    val obj: Obj
) {

    /**
     * The negativeFields and treeList lists are typed Any, so their elements are unchecked and
     * must be cast before use.
     */
    data class Obj(
        val msgList: List<Msg>,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val sort: Sort,
        val src: String,
        val target: String,
        val treeList: List<Any>,
        val userList: List<User>
    )

    data class Sort(
        val field: String,
        val fieldType: Int,
        val order: String
    )

    data class Msg(
        val content: String,
        val contentType: Int,
        val createTime: String,
        val id: Int,
        val isdel: Int,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val sendType: Int,
        val smsType: String,
        val sourceMsg: String,
        val src: String,
        val status: Int,
        val target: String,
        val treeList: List<Any>
    )

    /**
     * Being a data class, two User values with equal fields compare equal, including the Any-typed
     * password.
     */
    data class User(
        val domainCode: String,
        val friend: Boolean,
        val friendMark: String,
        val imgUrl: String,
        val name: String,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val password: Any,
        val sex: Int,
        val treeList: List<Any>,
        val userCode: String
    )
}

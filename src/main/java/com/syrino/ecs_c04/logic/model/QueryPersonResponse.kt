/*
 * Holds a response as immutable data classes: an integer code plus a list of Result entries, each
 * nesting one Obj with flat fields. Every level implements Serializable, so the whole tree can be
 * written by Java serialization.
 */
package com.syrino.ecs_c04.logic.model

import java.io.Serializable

data class QueryPersonResponse(
    val code: Int,
    val result: List<Result>
):Serializable{
    /**
     * Result must be Serializable itself because serializing the outer object walks into each list
     * element; treeList elements, typed Any, must also be serializable at runtime or writing
     * throws NotSerializableException.
     */
    data class Result(
        val dataType: String,
        val hasChild: Boolean,
        val id: String,
        val img: String,
        val label: String,
        val name: String,
        val noSelectCount: Int,
        val obj: Obj,
        val pid: String,
        val selected: Boolean,
        val selectedCount: Int,
        val sortTime: Int,
        val treeList: List<Any>
    ):Serializable

    /**
     * The same runtime rule covers password, negativeFields and treeList; every property is
     * non-null, so the constructor needs all of them supplied.
     */
    data class Obj(
        val activeEntCode: String,
        val address: String,
        val age: Int,
        val createTime: String,
        val createUserId: Int,
        val depName: String,
        val domainCode: String,
        val email: String,
        val entCode: String,
        val entName: String,
        val entParams: String,
        val extNumber: Int,
        val id: Int,
        val idNumber: String,
        val idType: Int,
        val idTypeName: String,
        val imgUrl: String,
        val ischarge: Int,
        val ischargeName: String,
        val isdel: Int,
        val jobCode: String,
        val jobName: String,
        val jobNo: String,
        val loginName: String,
        val mobilePhone: String,
        val name: String,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val password: Any,
        val roleNames: String,
        val sex: Int,
        val sexName: String,
        val treeList: List<Any>,
        val updateTime: String,
        val updateUserId: Int,
        val userCode: String,
        val userDepCode: String,
        val userParams: String,
        val userServiceType: String,
        val userServiceTypeName: String,
        val userType: Int,
        val userTypeName: String
    ):Serializable
}

/*
 * Holds a reply made of a numeric code, a description and one nested Result record, all read-only
 * properties set in the constructor.
 */
package com.syrino.ecs_c04.logic

/**
 * Unlike Result, this is a plain class, so two instances compare equal only if they are the same
 * object.
 */
class IdenStatusResponse(
    val code: Int,
    val desc: String,
    val result: Result
) {
    data class Result(
        val treeList: List<Any>,
        val createTime: String,
        val nofuzzy: Int,
        val id: Int,
        val isdel: Int,
        val updateTime: String,
        val negativeFields: List<Any>,
        val userCode: String,
        val identificationCode: String,
        val realName: String,
        val ocrStatus: Int,
        val faceStatus: Int
    )
}

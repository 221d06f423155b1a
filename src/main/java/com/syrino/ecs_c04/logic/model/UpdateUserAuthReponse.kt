/*
 * Holds a user-auth update reply: a code and a description wrapped around a single Result record,
 * not a list.
 */
package com.syrino.ecs_c04.logic.model

class UpdateUserAuthReponse(
    val code: Int,
    val desc: String,
    val result: Result
) {
    /**
     * Carries the user's identity fields along with integer OCR and face status values.
     */
    data class Result(
        val treeList: List<Any>,
        val nofuzzy: Int,
        val createTime: String,
        val id: Int,
        val isdel: Int,
        val negativeFields: List<Any>,
        val userCode: String,
        val identificationCode: String,
        val realName: String,
        val ocrStatus: Int,
        val faceStatus: Int
    )
}

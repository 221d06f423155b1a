/*
 * Data class with a code, a description and a list of nested Result records; equality compares
 * every field and list element.
 */
package com.syrino.ecs_c04.logic.model

data class CaseResponse(
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    /**
     * negativeFields and treeList are typed List<Any>, so their elements must be cast before use.
     */
    data class Result(
        val ah: String,
        val ajMc: String,
        val ajlxId: String,
        val ajlxMc: String,
        val ayMs: String,
        val caseCode: String,
        val entCode: String,
        val fymc: String,
        val id: Int,
        val isdel: Int,
        val larq: String,
        val negativeFields: List<Any>,
        val nofuzzy: Int,
        val treeList: List<Any>,
        val userCode: String
    )
}

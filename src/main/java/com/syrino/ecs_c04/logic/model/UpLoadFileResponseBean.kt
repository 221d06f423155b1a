/*
 * Holds a file-upload reply as plain data: a numeric code and a description wrapped around a list
 * of file records.
 */
package com.syrino.ecs_c04.logic.model

data class UpLoadFileResponseBean(
    val code: Int,
    val desc: String,
    val result: List<Result>
) {
    /**
     * Each record carries one file's code, name, size, type and URL.
     */
    data class Result(
        val fileCode: String,
        val fileConverterStatus: Double,
        val fileName: String,
        val fileSize: Double,
        val fileType: String,
        val fileUrl: String,
        val negativeFields: List<Any>,
        val nofuzzy: Double,
        val oneType: String,
        val treeList: List<Any>,
        val upUserCode: String,
        val userCode: String
    )
}

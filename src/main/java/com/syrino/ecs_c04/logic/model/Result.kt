/*
 * Holds one record of read-only string and integer fields as a Kotlin data class, with no
 * behaviour of its own.
 */
package com.syrino.ecs_c04.logic.model

/**
 * Both list fields are typed List<Any>, so element types go unchecked.
 */
data class Result(
    val description: String,
    val filePath: String,
    val filePathTypeName: String,
    val id: Int,
    val isdel: Int,
    val mandatory: Int,
    val mandatoryName: String,
    val negativeFields: List<Any>,
    val nofuzzy: Int,
    val preVersion: String,
    val softCode: String,
    val softDesc: String,
    val softImg: String,
    val softName: String,
    val softType: String,
    val softTypeName: String,
    val treeList: List<Any>,
    val version: String,
    val autoUpdateUrl: String
)

/*
 * Describes one file entry: name, path, directory flag and a file count.
 */
package com.syrino.ecs_c04.logic.model

/**
 * As a plain class, two instances with equal fields are still unequal under equals.
 */
class FileBean(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val fileNum: Int
)

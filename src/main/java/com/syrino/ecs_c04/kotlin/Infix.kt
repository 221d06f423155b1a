/*
 * Infix String predicates that wrap standard library checks so conditions read as words, for
 * example name beginWith "A".
 */
package com.syrino.ecs_c04.kotlin

/**
 * 是否以prefix开始(开头)
 */
infix fun String.beginWith(prefix: String): Boolean {
    return this.startsWith(prefix)
}

/**
 * 是否相等
 */
infix fun String.equal(prefix: String): Boolean {
    return this == prefix
}

/**
 * The extension equal compiles to a static method with the same JVM signature, so this wrapper
 * needs a distinct JVM name to avoid a clash.
 */
@JvmName("equalOf")
fun equal(text: String, prefix: String) = text equal prefix

/**
 * 是否不相等
 */
infix fun String.unEqual(prefix: String): Boolean {
    return this != prefix
}

/**
 * 是否以prefix结束(结尾)
 */
infix fun String.endWith(prefix: String): Boolean {
    return this.endsWith(prefix)
}

/**
 * 是否包含
 */
infix fun String.contain(prefix: String): Boolean {
    return this.contains(prefix)
}

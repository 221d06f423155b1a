/*
 * Typed helpers that build an explicit Intent for activity T and launch it.
 */
package com.syrino.ecs_c04.kotlin

import android.content.Context
import android.content.Intent

// 限制环境
inline fun <reified T> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * The block runs before launch, so extras and flags set there apply.
 */
inline fun <reified T> Context.startActivity(block: Intent.() -> Unit) {
    var intent = Intent(this, T::class.java)
    // 配置
    intent.block()

    startActivity(intent)
}

package com.syrino.ecs_c04.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application context for code that has none of its own, and unit conversions.
 */
object AppUtils {
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var ctx: Context? = null

    @JvmStatic
    fun init(application: Application) {
        ctx = application.applicationContext
    }

    @JvmStatic
    fun dip2Px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

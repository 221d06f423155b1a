/*
 * Shows any string as a short toast using application context.
 */
package com.syrino.ecs_c04.kotlin

import android.widget.Toast
import com.syrino.ecs_c04.MyApplication

/**
 * 扩展
 */
fun String.showToast() {
    Toast.makeText(MyApplication.context, this, Toast.LENGTH_SHORT).show()
}

/*
 * Saves and reads one update-info string in the shared "ecs_c04" SharedPreferences file; a read
 * before any save yields an empty string.
 */
package com.syrino.ecs_c04.logic.dao

import android.content.Context

import androidx.core.content.edit

import com.syrino.ecs_c04.MyApplication

object OtherDao {
    private fun sharedPreferences() =
        MyApplication.context!!.getSharedPreferences("ecs_c04", Context.MODE_PRIVATE)

    val updateInfo: String?
        get() = sharedPreferences().getString("update_info", "")

    fun setUpdateInfo(info: String) {
        sharedPreferences().edit {

            putString("update_info", info)
        }
    }
}

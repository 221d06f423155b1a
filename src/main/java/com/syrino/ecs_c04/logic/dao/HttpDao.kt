/*
 * Persists server connection settings (ip, port, domain, path) and a trial code as strings in the
 * "ecs_c04" SharedPreferences file, which the other dao objects also use. Each getter reads the
 * file again and returns an empty string for a key that was never saved.
 */
package com.syrino.ecs_c04.logic.dao

import android.content.Context

import androidx.core.content.edit

import com.syrino.ecs_c04.MyApplication

object HttpDao {
    /**
     * This is looked up on every access and throws if MyApplication.context is still null, so
     * calls must come after the context is set.
     */
    private fun sharedPreferences() =
        MyApplication.context!!.getSharedPreferences("ecs_c04", Context.MODE_PRIVATE)

    fun saveIp(ip: String)  {
        sharedPreferences().edit {
            putString("setting_ip", ip)
        }
    }

    val ip: String?
        get() {
            return sharedPreferences().getString("setting_ip", "")
        }

    fun savePort(port: String)  {
        sharedPreferences().edit {
            putString("setting_port", port)
        }
    }

    val port: String?
        get() {
            return sharedPreferences().getString("setting_port", "")
        }

    fun saveDomain(domain: String)  {
        sharedPreferences().edit {
            putString("setting_domain", domain)
        }
    }

    val domain: String?
        get() {
            return sharedPreferences().getString("setting_domain", "")
        }

    fun saveHttpPath(path: String)  {
        sharedPreferences().edit {
            putString("setting_path", path)
        }
    }

    /**
     * A saved empty path and a path never saved both read as ""; isHttpPathExist below tells them
     * apart.
     */
    val httpPath: String?
        get() = sharedPreferences().getString("setting_path", "")

    /**
     * http_path是否存在
     */
    val isHttpPathExist: Boolean
        get() = sharedPreferences().contains("setting_path")

    val trialCode: String?
        get() = sharedPreferences().getString("trialCode", "")

    fun setTrialCode(trialCode: String) {
        sharedPreferences().edit {
            putString("trialCode", trialCode)
        }
    }
}

/*
 * Keeps four on/off preferences (high definition, voice type, message voice and message shake) as
 * booleans in the shared "ecs_c04" SharedPreferences file. Each getter returns false when its key
 * has never been saved. The return type is Boolean?, but getBoolean never returns null.
 */
package com.syrino.ecs_c04.logic.dao

import android.content.Context

import androidx.core.content.edit

import com.syrino.ecs_c04.MyApplication

object MineDao {
    private fun sharedPreferences() =
        MyApplication.context!!.getSharedPreferences("ecs_c04", Context.MODE_PRIVATE)

    fun saveIsHighDefinition(isDefinition: Boolean) {
        sharedPreferences().edit {
            putBoolean("isDefinition", isDefinition)
        }
    }

    /**
     * An absent key reads as false, so every option starts off until it is saved.
     */
    fun getIsHighDefinition(): Boolean? {
        return sharedPreferences().getBoolean("isDefinition", false)
    }

    fun saveVoiceType(voiceType: Boolean) {
        sharedPreferences().edit {
            putBoolean("voiceType", voiceType)
        }
    }

    fun getVoiceType(): Boolean? {
        return sharedPreferences().getBoolean("voiceType", false)
    }

    fun saveIsOpenMsgVoice(openMsgVoice: Boolean) {
        sharedPreferences().edit {
            putBoolean("openMsgVoice", openMsgVoice)
        }
    }

    fun getIsOpenMsgVoice(): Boolean? {
        return sharedPreferences().getBoolean("openMsgVoice", false)
    }

    fun saveIsOpenMsgShake(openMsgShake: Boolean) {
        sharedPreferences().edit {
            putBoolean("openMsgShake", openMsgShake)
        }
    }

    fun getIsOpenMsgShake(): Boolean? {
        return sharedPreferences().getBoolean("openMsgShake", false)
    }
}

/*
 * Stores the last login credentials and the user's session details (codes, names, avatar URL,
 * seat, server ip and ports, ids) in the shared "ecs_c04" SharedPreferences file. Each value has a
 * save/get pair under its own key. The object keeps no state of its own, so every get reads back
 * the latest saved value. String getters return an empty string and Int getters return 0 when a
 * key was never written. Callers therefore cannot tell an unset value from an empty or zero one.
 */
package com.syrino.ecs_c04.logic.dao

import android.content.Context

import androidx.core.content.edit

import com.syrino.ecs_c04.MyApplication

object LoginDao {
    /**
     * This is resolved from MyApplication.context on each call; a null context throws before any
     * read or write happens.
     */
    private fun sharedPreferences() =
        MyApplication.context!!.getSharedPreferences("ecs_c04", Context.MODE_PRIVATE)

    fun saveLoginAccount(loginAccount: String) {
        // The androidx edit block applies changes asynchronously by default. The new value is
        // visible to reads in this process at once, but it is written to disk later.
        sharedPreferences().edit {
            putString("last_login_account", loginAccount)
        }
    }

    fun getLoginAccount(): String? {
        return sharedPreferences().getString("last_login_account", "")
    }

    fun saveLoginPassword(loginPassword: String) {
        sharedPreferences().edit {
            putString("last_login_password", loginPassword)
        }
    }

    fun getLoginPassword(): String? {
        return sharedPreferences().getString("last_login_password", "")
    }

    /**保存文件所在路径*/
    fun saveFilePath(filePath: String) {
        sharedPreferences().edit {
            putString("file_path", filePath)
        }
    }

    /**文件路径*/
    fun getFilePath(): String? {
        return sharedPreferences().getString("file_path", "")
    }

    /**保存用户数字码*/
    fun saveUserCode(userCode: String) {
        sharedPreferences().edit {
            putString("userCode", userCode)
        }
    }

    /**获取用户数字码*/
    fun getUserCode(): String? {
        return sharedPreferences().getString("userCode", "")
    }

    /**保存ip地址*/
    fun saveSieIp(sieIp: String) {
        sharedPreferences().edit {
            putString("sieIp", sieIp)
        }
    }

    /**获取Ip地址*/
    fun getSieIp(): String? {
        return sharedPreferences().getString("sieIp", "")
    }

    /**保存端口号*/
    fun saveSiePort(siePort: String) {
        sharedPreferences().edit {
            putString("siePort", siePort)
        }
    }

    /**获取端口号*/
    fun getSiePort(): String? {
        return sharedPreferences().getString("siePort", "")
    }

    /**保存domainCode*/
    fun saveDomainCode(domainCode: String) {
        sharedPreferences().edit {
            putString("domainCode", domainCode)
        }
    }

    /**获取domainCode*/
    fun getDomainCode(): String? {
        return sharedPreferences().getString("domainCode", "")
    }

    /**保存UserName*/
    fun saveUserName(userName: String) {
        sharedPreferences().edit {
            putString("userName", userName)
        }
    }

    /**获取UserName*/
    fun getUserName(): String? {
        return sharedPreferences().getString("userName", "")
    }

    /**保存LoginName*/
    fun saveLoginName(loginName: String) {
        sharedPreferences().edit {
            putString("loginName", loginName)
        }
    }

    /**获取LoginName*/
    fun getLoginName(): String? {
        return sharedPreferences().getString("loginName", "")
    }

    /**保存用户头像imgUrl*/
    fun saveUserImg(imgUrl: String) {
        sharedPreferences().edit {
            putString("imgUrl", imgUrl)
        }
    }

    /**获取用户头像imgUrl*/
    fun getUserImg(): String? {
        return sharedPreferences().getString("imgUrl", "")
    }

    /**保存userSeat*/
    fun saveUserSeat(userSeat: String) {
        sharedPreferences().edit {
            putString("userSeat", userSeat)
        }
    }

    /**获取userSeat*/
    fun getUserSeat(): String? {
        return sharedPreferences().getString("userSeat", "")
    }

    /**保存userId*/
    fun saveUserId(userId: Int) {
        sharedPreferences().edit {
            // The value is stored with putInt, so it must be read with getInt; reading this key as
            // a string would throw ClassCastException.
            putInt("userId", userId)
        }
    }

    /**获取userId*/
    fun getUserId(): Int? {
        // The return type is Int?, but an absent key returns 0 rather than null.
        return sharedPreferences().getInt("userId", 0)
    }

    /**保存公网ip*/
    fun saveExternalIp(externalIp: String) {
        sharedPreferences().edit {
            putString("externalIp", externalIp)
        }
    }

    /**获取公网ip*/
    fun getExternalIp(): String? {
        return sharedPreferences().getString("externalIp", "")
    }

    /**保存WebSocket端口号*/
    fun saveWebSocketPort(webSockerPort: Int) {
        sharedPreferences().edit {
            // The key is spelled webSockerPort; the save and the read must use the same spelling
            // to match.
            putInt("webSockerPort", webSockerPort)
        }
    }

    /**获取WebSocket端口号*/
    fun getWebSocketPort(): Int? {
        return sharedPreferences().getInt("webSockerPort", 0)
    }
}

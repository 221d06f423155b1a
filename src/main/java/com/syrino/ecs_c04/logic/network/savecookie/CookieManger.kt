package com.syrino.ecs_c04.logic.network.savecookie

import android.content.Context
import androidx.core.content.edit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the server's cookies per host in SharedPreferences, so the login session survives new
 * clients and restarts. Expired cookies are dropped when read.
 */
class CookieManger(context: Context?) : CookieJar {
    private val sharedPreferences = context?.getSharedPreferences("ecs_c04_cookies", Context.MODE_PRIVATE)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val kept = loadForRequest(url).filter { old -> cookies.none { it.name() == old.name() } } + cookies
        sharedPreferences?.edit { putStringSet(url.host(), kept.map { it.toString() }.toSet()) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return sharedPreferences?.getStringSet(url.host(), null).orEmpty()
            .mapNotNull { Cookie.parse(url, it) }
            .filter { it.expiresAt() > now && it.matches(url) }
    }
}

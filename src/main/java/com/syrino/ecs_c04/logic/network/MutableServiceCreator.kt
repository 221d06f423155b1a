/*
 * Builds a typed Retrofit service for a base URL. Each call creates a new logging interceptor, an
 * OkHttpClient whose cookies go through CookieManger, and a Retrofit instance with a Gson
 * converter, so separate calls share nothing except what CookieManger keeps.
 */
package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.MyApplication
import com.syrino.ecs_c04.logic.network.savecookie.CookieManger
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun <T> requestRetrofit(BASE_URL: String,
                        serviceClass : Class<T>
): T {
    val logger =  LoggingInterceptor.Builder()
        .loggable(false)
        .setLevel(Level.BASIC)
        .log(Platform.INFO)
        .request("Request")
        .response("Response")
        .build()

    val client = OkHttpClient()
        .newBuilder()
        .cookieJar(CookieManger(MyApplication.context))
        .addInterceptor(logger)
        .build()

    // Paths such as "main/appLogin.action" resolve against BASE_URL, and Retrofit rejects a base
    // URL that does not end with a slash.
    val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    return retrofit.create(serviceClass)
}

/*
 * Holds the shared Retrofit instance that service interfaces are created from. It uses one OkHttp
 * client with a cookie jar and logging interceptor, plus a lenient Gson converter. On first access
 * the base URL is the path stored in Repository when one exists, and otherwise the built-in
 * default; refreshHttp later rebuilds the instance from the stored path.
 */
package com.syrino.ecs_c04.logic.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syrino.ecs_c04.MyApplication
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.network.savecookie.CookieManger
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreator {

    var ip = "203.0.113.10"
    var port = "9090"
    var domain = "/api/rtpWeb/"
    var BASE_URL = "http://$ip:$port$domain"

    private val intetceptor =
        LoggingInterceptor.Builder().loggable(false).setLevel(Level.BASIC).log(4).request("Request")
            .response("Response").build()

    private val okhttpClient =
        OkHttpClient().newBuilder().cookieJar(CookieManger(MyApplication.context))
            .addInterceptor(intetceptor).build()
    private val gson: Gson = GsonBuilder().setLenient().create()
    var retrofit: Retrofit


    init {
        // Prefer the stored server path; fall back to the default address if it is missing or invalid
        retrofit = if (Repository.isHttpPathExist()) {
            try {
                // Retrofit's Builder throws on a malformed base URL or one not ending in '/',
                // which sends control to the default.
                Retrofit.Builder().baseUrl(Repository.getHttpPath()).client(okhttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build()
            } catch (e: Exception) {
                e.printStackTrace()
                Retrofit.Builder().baseUrl(BASE_URL).client(okhttpClient).addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }
        } else {
            Retrofit.Builder().baseUrl(BASE_URL).client(okhttpClient).addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

    }

    /**
     * A service keeps the Retrofit it was made from, so services created before refreshHttp still
     * use the old base URL.
     */
    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)

    fun refreshHttp() {
        // There is no fallback here, so an invalid stored path throws out of refreshHttp.
        retrofit =
            Retrofit.Builder().baseUrl(Repository.getHttpPath()).client(okhttpClient).addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

}

/*
 * Declares Retrofit POST endpoints for app login, user modification and a connection test. Each
 * takes a caller-built RequestBody and returns a Call decoded by Gson.
 */
package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.logic.model.ChangePasswordResponse
import com.syrino.ecs_c04.logic.model.LoginResponse
import com.syrino.ecs_c04.logic.model.TestHttpResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {

    @POST("main/appLogin.action")
    fun login(@Body body : RequestBody) : Call<LoginResponse>

    @POST("platuser/modifyUser.action")
    fun changePassword(@Body body : RequestBody) : Call<ChangePasswordResponse>

    @POST("main/testConn.action")
    fun testHttp(@Body body: RequestBody) : Call<TestHttpResponse>
}

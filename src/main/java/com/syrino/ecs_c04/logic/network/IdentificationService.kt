/*
 * Declares Retrofit POST endpoints for reading and updating user authentication info, fetching
 * court resources, and running material and ID card OCR checks. Each method returns a Call that
 * Gson decodes once executed.
 */
package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.logic.IdCardCheckResponse
import com.syrino.ecs_c04.logic.IdenStatusResponse
import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IdentificationService {

    @POST("rtpuseridentification/getUserAuthInfo.action")
    fun getIdentificationStatus(@Body body : RequestBody) : Call<IdenStatusResponse>

    @POST("rtpcourtresource/getCourtResources.action")
    fun getIdentificationAddress(@Body body: RequestBody) : Call<IdenAddressResponse>

    @POST("thirdInterface/verifyMaterialCheck.action")
    fun verifyMaterialCheck(@Body body: RequestBody) : Call<FaceCheckResponse>

    @POST("thirdInterface/getIdCardOcrCheck.action")
    fun getIdCardOcrCheck(@Body body: RequestBody) : Call<IdCardCheckResponse>

    /**
     * The reply is decoded into FaceCheckResponse, the same type that verifyMaterialCheck uses.
     */
    @POST("rtpuseridentification/updateUserAuthInfo.action")
    fun updateUserAuthInfo(@Body body: RequestBody) : Call<FaceCheckResponse>

}

/*
 * Wraps the identification-address reply in a success without checking its fields; only
 * exceptions, caught by fire, fail.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun getIdentificationAddress(body: RequestBody) = fire<IdenAddressResponse> {
    Result.success(RetrofitHttp.getIdentificationAddress(body))
}

package com.syrino.ecs_c04.ui.identify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import com.syrino.ecs_c04.logic.model.UpdateUserAuthRequest
import kotlin.Result
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Keeps the identity data passed to the face screen and submits the auth update.
 * updateUserAuthInfo serializes an UpdateUserAuthRequest and posts it into a private LiveData.
 * switchMap forwards that body to Repository.updateUserAuthInfo and exposes the Result. verifyInfo
 * and faceUrl are only stored for the activity's own face-check call.
 */
class IdentifyFaceViewModel : ViewModel() {

    private val updateUserAuthLiveData = MutableLiveData<RequestBody>()

    val updateUserAuthResponseLiveData: LiveData<Result<FaceCheckResponse>> =
        Transformations.switchMap(updateUserAuthLiveData) {
            Repository.updateUserAuthInfo(it)
        }

    var identificationCode: String? = null
    var verifyInfo: IdenAddressResponse.VerifyInfo? = null
    var faceUrl: String? = null
    var realName: String? = null

    fun updateUserAuthInfo() {
        // If the user code, identificationCode or realName is null, request is null and the body
        // is the JSON literal null. The two 1 arguments are fixed.
        val request = Repository.getUserCode()?.let { userCode ->
            identificationCode?.let { identificationCode ->
                realName?.let { realName ->
                    UpdateUserAuthRequest(userCode, identificationCode, realName, 1, 1)
                }
            }
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(request)
        )
        // This must run on the main thread; while the response LiveData is observed, each call
        // starts a new repository request.
        updateUserAuthLiveData.value = requestBody
    }
}

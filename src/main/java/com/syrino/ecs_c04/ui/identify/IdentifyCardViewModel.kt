/*
 * Holds the ID-card step's state and fetches its identification address. getIdentificationAddress
 * turns the stored user code into a JSON body and pushes it into a private LiveData. switchMap
 * passes each body to the Repository, and the outcome comes back as a Result through
 * idenAddressReponseLiveData. The remaining var fields only hold values and have no logic here.
 */
package com.syrino.ecs_c04.ui.identify

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import com.syrino.ecs_c04.logic.model.IdenStatusRequest
import java.io.File
import kotlin.Result
import okhttp3.MediaType
import okhttp3.RequestBody

class IdentifyCardViewModel : ViewModel() {

    private val idenAddressLiveData = MutableLiveData<RequestBody>()

    val idenAddressReponseLiveData: LiveData<Result<IdenAddressResponse>> =
        Transformations.switchMap(idenAddressLiveData) {
            // switchMap runs this only while the response LiveData has an active observer, and
            // each new body replaces the previous repository source.
            Repository.getIdentificationAddress(it)
        }

    var isReturnImg: Boolean = false
    var idenAddressResponse: IdenAddressResponse.Result? = null
    var cardUrl: String? = null
    var faceUrl: String? = null
    var imgFile: File? = null
    var imgUri: Uri? = null

    fun getIdentificationAddress() {
        // If getUserCode returns null, request is null and Gson serializes it as the JSON literal
        // null, which is still sent.
        val request = Repository.getUserCode()?.let { IdenStatusRequest(it) }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(request)
        )
        // setValue must be called on the main thread; each call triggers a new lookup even when
        // the body matches the last one.
        idenAddressLiveData.value = requestBody
    }
}

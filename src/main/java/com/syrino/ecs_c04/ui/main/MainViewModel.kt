/*
 * Holds main-screen state and starts the app update check. update serializes a request into a JSON
 * body and pushes it into a private LiveData. The switchMap then takes a new Repository LiveData
 * for each body, so observers of updateAppReponseLiveData get each new request's result.
 */
package com.syrino.ecs_c04.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.UpdateAppRequest
import com.syrino.ecs_c04.logic.model.UpdateAppResponse
import okhttp3.MediaType
import okhttp3.RequestBody

class MainViewModel : ViewModel() {
    var lastTime: Long = 0

    private val updateRequestLiveData = MutableLiveData<RequestBody>()

    val updateAppReponseLiveData: LiveData<Result<UpdateAppResponse>> =
            Transformations.switchMap(updateRequestLiveData) { requestBody ->
                Repository.updateApp(requestBody)
            }

    val filePath: String?
        get() = Repository.getFilePath()

    fun setUpdateInfo(info: String) {
        Repository.setUpdateInfo(info)
    }

    fun update() {
        val updateAppRequest = UpdateAppRequest("YOUR_APP_ID")
        // Setting value, not posting it, needs a main-thread call and is what makes the switchMap
        // start a new request.
        updateRequestLiveData.value =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        Gson().toJson(updateAppRequest)
                )
    }
}

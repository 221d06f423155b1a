/*
 * Builds a JSON request body from a meeting id and domain code and exposes the repository's
 * trial-code result as LiveData. Each getTrialCode call replaces the trigger value.
 */
package com.syrino.ecs_c04.ui.meet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.GetTrialCodeRequest

import okhttp3.MediaType
import okhttp3.RequestBody

class MeetViewModel : ViewModel() {

    private val trialCodeRequestLiveData = MutableLiveData<RequestBody>()

    /**
     * switchMap drops the earlier repository LiveData when a new body arrives, so observers see
     * only the latest request's response.
     */
    val trialCodeReponseLiveData = Transformations.switchMap(trialCodeRequestLiveData) { requestBody ->
        Repository.getTrialCodeByMeetingId(requestBody)
    }

    fun getTrialCode(meetingId: String, meetingDomainCode: String) {
        var param: GetTrialCodeRequest = GetTrialCodeRequest(meetingId, meetingDomainCode)
        var requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(param))
        trialCodeRequestLiveData.value = requestBody
    }
}

/*
 * Turns a trial code into a JSON request body and exposes the repository's answer as LiveData, and
 * holds the meeting identifiers the activity forwards.
 */
package com.syrino.ecs_c04.ui.meet.recordwords

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.TrialRecordRequest
import com.syrino.ecs_c04.logic.model.TrialRecordResponse

import okhttp3.MediaType
import okhttp3.RequestBody

class RecordWordsViewModel : ViewModel() {

    var meetingId: String? = null
    var meetingDomainCode: String? = null
    var trialCode: String? = null

    private val trialRecordLiveData = MutableLiveData<RequestBody>()

    fun getTrialRecord(trialCode: String) {
        val request = TrialRecordRequest(
            trialCode = trialCode
        )
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        // Each call sets a new value, even for the same code, so switchMap starts a fresh
        // repository call; setting value needs the main thread.
        trialRecordLiveData.value = requestBody
    }

    val meetingSigResponseLiveData: LiveData<Result<List<TrialRecordResponse.Result>>> =
        Transformations.switchMap(trialRecordLiveData) {
            Repository.getTrialRecord(it)
        }
}

/*
 * Turns a name into a JSON request body and exposes the repository's answer as LiveData. Each
 * queryPeople call posts a new body. switchMap then follows the LiveData that
 * Repository.searchPeople returns for that body and drops the previous one, so observers only
 * receive the latest query's result. searchPeopleList is kept here for the activity and adapter to
 * share.
 */
package com.syrino.ecs_c04.ui.main.contacts.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.QueryPeopleRequest
import com.syrino.ecs_c04.logic.model.QueryPersonResponse
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchPeopleViewModel : ViewModel() {
    val searchPeopleList = ArrayList<QueryPersonResponse.Result>()

    private val queryPeopleLiveData = MutableLiveData<RequestBody>()

    val queryPersonResponseLiveData: LiveData<Result<List<QueryPersonResponse.Result>>> =
        Transformations.switchMap(queryPeopleLiveData) {
            Repository.searchPeople(it)
        }

    fun queryPeople(name: String) {
        val json = Gson().toJson(QueryPeopleRequest(name))
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json
        )
        // Setting value directly must happen on the main thread. The text watcher that calls this
        // runs there.
        queryPeopleLiveData.value = requestBody
    }
}

/*
 * Turns a password change into a network call. changePassword serializes the request to JSON and
 * posts it into changePasswordLiveData, and the switchMap calls Repository.changePassword for each
 * new body, exposing its Result through changePasswordResponseLiveData. The switchMap only runs
 * while that LiveData has an active observer. The class also reads the stored user id and code,
 * and offers a logout that clears the stored session data and opens the login screen.
 */
package com.syrino.ecs_c04.ui.main.mine.changepassword

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.ChangePasswordRequest
import com.syrino.ecs_c04.logic.model.ChangePasswordResponse
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._api.ApiAuth

import okhttp3.MediaType
import okhttp3.RequestBody

class ChangePasswordViewModel : ViewModel() {
    private val changePasswordLiveData = MutableLiveData<RequestBody>()

    /**
     * Each new body replaces the previous source, so only the latest request's result reaches
     * observers.
     */
    val changePasswordResponseLiveData: LiveData<Result<ChangePasswordResponse>> =
        Transformations.switchMap(changePasswordLiveData) { requestBody ->
            Repository.changePassword(requestBody)
        }

    fun getUserId() = Repository.getUserId()

    fun getUserCode() = Repository.getUserCode()

    fun changePassword(id: Int, password: String, userCode: String) {
        // The id is sent as a string. Setting value this way must happen on the main thread.
        changePasswordLiveData.value = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(ChangePasswordRequest(id.toString(), password, userCode))
        )
    }

    fun outLogin(context: Context) {
        HYClient.getModule(ApiAuth::class.java)
            .logout(null)
        Repository.saveLoginPassword("")
        Repository.saveFilePath("")
        Repository.saveUserCode("")
        Repository.saveDomainCode("")
        Repository.saveLoginName("")
        Repository.saveUserName("")
        Repository.saveUserId(0)

        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/*
 * Holds the login state and runs both login stages for AccountFragment. login turns the
 * credentials into a JSON request body, and setting it on loginRequestLiveData triggers
 * Repository.login through switchMap. loginSDK logs into the SDK using the address and identity
 * saved after the server login. Each saved field is written to Repository and read back from it on
 * every access, so nothing is cached here, and SDK results are forwarded to the listener given to
 * setOnLoginResponse.
 */
package com.syrino.ecs_c04.ui.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.LoginRequest
import com.syrino.sdk.HYClient
import com.syrino.sdk.core.SdkCallback
import com.syrino.sdk.sdkabi._api.ApiAuth
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp
import okhttp3.MediaType
import okhttp3.RequestBody

class AccountViewModel : ViewModel() {

    /**
     * Set by setOnLoginResponse; while it is null, SDK results are only logged.
     */
    var mOnLoginRespinse: OnLoginResponse? = null

    /**
     * Hold the credentials of the current attempt until the fragment saves them after a successful
     * server login.
     */
    var loginAccount: String = ""
    var loginPassword: String = ""

    private val loginRequestLiveData = MutableLiveData<RequestBody>()

    /**
     * switchMap calls Repository.login for each new request body and stops forwarding the previous
     * call's result, so observers only see the latest attempt.
     */
    val loginReponseLiveData = Transformations.switchMap(loginRequestLiveData) { loginRequest ->
        Repository.login(loginRequest)
    }

    fun login(mobilePhone: String, password: String) {
        // mobilePhone receives whatever account text AccountFragment submitted.
        val loginRequest = LoginRequest(mobilePhone, password)
        val loginRequestJson = Gson().toJson(loginRequest)
        val loginRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loginRequestJson)
        // setValue must run on the main thread; each assignment, even with identical content,
        // starts a new request.
        loginRequestLiveData.value = loginRequestBody
    }

    /**
     * Read from Repository on every access rather than kept in this view model.
     */
    val savedLoginAccount: String? get() = Repository.getLoginAccount()
    fun saveLoginAccount(loginAccount: String) {
        Repository.saveLoginAccount(loginAccount)
    }

    fun saveLoginPassword(loginPassword: String) {
        Repository.saveLoginPassword(loginPassword)
    }

    fun saveFilePath(filePath: String) {
        Repository.saveFilePath(filePath)
    }

    fun saveUserCode(userCode: String) {
        Repository.saveUserCode(userCode)
    }

    val userCode: String? get() = Repository.getUserCode()

    fun saveSieIp(sieIp: String) {
        Repository.saveSieIp(sieIp)
    }

    val sieIp: String? get() = Repository.getSieIp()

    fun saveSiePort(siePort: String) {
        Repository.saveSiePort(siePort)
    }

    val siePort: String? get() = Repository.getSiePort()

    fun saveDomainCode(domainCode: String) {
        Repository.saveDomainCode(domainCode)
    }

    fun saveUserName(userName: String) {
        Repository.saveUserName(userName)
    }

    fun saveUserImg(userImg: String) {
        Repository.saveUserImg(userImg)
    }

    val userName: String? get() = Repository.getUserName()

    fun saveLoginName(loginName: String) {
        Repository.saveLoginName(loginName)
    }

    val loginName: String? get() = Repository.getLoginName()

    fun saveUserId(userId: Int) {
        Repository.saveUserId(userId)
    }

    fun saveExternalIp(externalIp: String) {
        Repository.saveExternalIp(externalIp)
    }

    fun saveWebSocketPort(webSocketPort: Int) {
        Repository.saveWebSocketPort(webSocketPort)
    }

    /**
     * Uses sieIp and siePort as stored after the server login, so this must run after they are
     * saved.
     */
    fun loginSDK(userCode: String, name: String, isKickOut: Boolean) {
        HYClient.getModule(ApiAuth::class.java).login(
            siePort?.let {
                SdkParamsCenter.Auth.Login()
                    .setAddress(sieIp, Integer.parseInt(it))
                    .setAutoKickout(isKickOut)
                    .setUserId(userCode)
                    .setUserName(name)
            },
            object : SdkCallback<CUserRegisterRsp> {
                override fun onSuccess(data: CUserRegisterRsp?) {
                    Log.d("FXT", "login sie success:$data")
                    mOnLoginRespinse?.let {
                        it.loginSuccess()
                    }
                }

                override fun onError(errorInfo: SdkCallback.ErrorInfo?) {
                    Log.d("FXT", "login sie failure code:" + errorInfo?.code)
                    mOnLoginRespinse?.let {
                        it.loginFaile(errorInfo)
                    }
                }

            }
        )
    }

    fun setOnLoginResponse(loginResponse: OnLoginResponse) {
        mOnLoginRespinse = loginResponse
    }

    interface OnLoginResponse {
        fun loginSuccess()
        fun loginFaile(errorInfo: SdkCallback.ErrorInfo?)
    }
}

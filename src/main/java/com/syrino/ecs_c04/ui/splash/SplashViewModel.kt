/*
 * Keeps the splash screen's state and routes its data through Repository. It holds the permissions
 * and their labels as parallel four-entry arrays, the rows shown by the activity, and the chain
 * position. login turns credentials into a JSON body and posts it to a LiveData that switchMap
 * maps to Repository.login. The save functions pass values straight to Repository. loginSDK then
 * signs into the HYClient auth module with the stored SIE address and opens the next screen from
 * its callback.
 */
package com.syrino.ecs_c04.ui.splash

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.LoginRequest
import com.syrino.ecs_c04.logic.model.LoginResponse
import com.syrino.ecs_c04.logic.model.SelfTestBean
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.sdk.HYClient
import com.syrino.sdk.core.SdkCallback
import com.syrino.sdk.sdkabi._api.ApiAuth
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp
import okhttp3.MediaType
import okhttp3.RequestBody

class SplashViewModel : ViewModel(){
    /**
     * Read once when the view model is created, unlike savedLoginAccount, which reads Repository
     * on each access.
     */
    val loginAccount: String? = Repository.getLoginAccount()

    val loginPassword: String? = Repository.getLoginPassword()

    val resultList = ArrayList<SelfTestBean>()

    /**
     * Same order as testNameList. SplashActivity hard-codes 3 and 4 for these lengths, so both
     * arrays must keep four entries.
     */
    val permissionList = arrayOf(
        READ_PHONE_STATE,
        READ_EXTERNAL_STORAGE,
        CAMERA,
        RECORD_AUDIO
    )

    val testNameList = arrayOf(
        "获取手机状态",
        "读写手机存储",
        "摄像头能否调用",
        "麦克风和扬声器"
    )

    /**
     * Index of the permission being checked. addResult increments it, and the retry button resets
     * it.
     */
    var startPos = 0

    private val loginRequestLiveData = MutableLiveData<RequestBody>()

    /**
     * Each new request body starts a new Repository.login call, and observers are switched to that
     * call's LiveData.
     */
    val loginReponseLiveData = Transformations.switchMap(loginRequestLiveData){
        Repository.login(it)
    }

    val savedLoginAccount get() = Repository.getLoginAccount()

    val sieIp get() = Repository.getSieIp()

    val siePort get() = Repository.getSiePort()

    fun saveLoginAccount(loginAccount:String) = Repository.saveLoginAccount(loginAccount)

    fun saveLoginPassword(loginPassword:String) = Repository.saveLoginPassword(loginPassword)

    fun saveFilePath(filePath:String) = Repository.saveFilePath(filePath)

    fun saveUserCode(userCode:String) = Repository.saveUserCode(userCode)

    fun saveSieIp(sieIp:String) = Repository.saveSieIp(sieIp)

    fun saveSiePort(siePort:String) = Repository.saveSiePort(siePort)

    fun saveDomainCode(domainCode:String) = Repository.saveDomainCode(domainCode)

    fun saveUserName(domainCode:String) = Repository.saveUserName(domainCode)

    fun saveLoginName(loginName:String) = Repository.saveLoginName(loginName)

    fun saveUserId(userId:Int) = Repository.saveUserId(userId)

    fun saveUserImg(userImg:String) = Repository.saveUserImg(userImg)

    fun saveExternalIp(externalIp:String) = Repository.saveExternalIp(externalIp)

    fun saveWebSocketPort(port:Int) = Repository.saveWebSocketPort(port)

    fun login(mobilePhone:String,password:String){
        val json = Gson().toJson(LoginRequest(mobilePhone,password))
        // Serializes LoginRequest with Gson and labels the body as UTF-8 JSON for the HTTP call.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json)
        // Assigning value uses setValue, so login must be called on the main thread.
        loginRequestLiveData.value = requestBody
    }

    fun loginSDK(loginUser: LoginResponse.LoingUser,context: Activity){
        val params =
            if (Repository.getSiePort()!=null){
                // The stored port must be a decimal integer string, because toInt throws
                // otherwise.
                SdkParamsCenter.Auth.Login().setAddress(Repository.getSieIp(),Repository.getSiePort()!!.toInt())
                    .setAutoKickout(false)
                    .setUserId(loginUser.userCode)
                    .setUserName(loginUser.name)
            }else  null


        HYClient.getModule(ApiAuth::class.java).login(
            params,
            object:SdkCallback<CUserRegisterRsp>{
                // On success the activity opens MainActivity and finishes, so the splash screen is
                // not left on the back stack.
                override fun onSuccess(rsp: CUserRegisterRsp?) {
                    Log.d("FXT","login sie success")
                    context.apply {
                        startActivity(Intent(this,MainActivity::class.java))
                        finish()
                    }
                }

                override fun onError(info: SdkCallback.ErrorInfo?) {
                    // Any SDK login error sends the user to LoginActivity and closes this screen.
                    context.apply {
                        startActivity(Intent(this,LoginActivity::class.java))
                        finish()
                    }
                    Log.d("FXT","login sie faliure: ${info?.message}")
                }
            }
        )
    }
}

/*
 * Sets up process-wide state at app start: stores the application context in a static field for
 * code without its own Context, turns off system echo cancellation on matching devices, and sets
 * the HYClient SDK to UDP for capture and playback. Only after that are AppDatas, AppUtils and
 * crash reporting initialised.
 */
package com.syrino.ecs_c04

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build

import com.syrino.cmf.JniIntf
import com.syrino.ecs_c04.database.AppDatas
import com.syrino.ecs_c04.kotlin.contain
import com.syrino.ecs_c04.util.AppUtils
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod
import com.tencent.bugly.crashreport.CrashReport

class MyApplication : Application(){

    companion object {
        @SuppressLint("StaticFieldLeak")
        var context : Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        // The application context lives as long as the process, so the static field does not hold
        // an activity; it is null until onCreate runs.
        context = applicationContext
        makeAECCompatible()
        initSDk()

        AppDatas.init(this)
        AppUtils.init(this)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
     }

    private fun initSDk(){
        HYClient.initSdk(this)
        HYClient.getSdkOptions().Capture().setTransformMethod(SDKTransformMethod.UDP)
        HYClient.getSdkOptions().Player().setTransformMethod(SDKTransformMethod.UDP)

        // Both OSD capture strings are set to empty.
        HYClient.getSdkOptions().Capture().setOSDCommandTemplateStr("")
        HYClient.getSdkOptions().Capture().setOSDCustomCommand("")
    }

    // Lenovo devices: turn off the system echo cancellation
    private fun makeAECCompatible() {
        // Lower-casing makes the match case-insensitive; a brand match returns early, so the model
        // is checked only when the brand does not match.
        if (Build.BRAND?.toLowerCase()?.contain("lenovo") == true) {
            JniIntf.setAudioEnableSystemAEC(0)
            return
        }
        if (Build.MODEL?.toLowerCase()?.contain("lenovo") == true) {
            JniIntf.setAudioEnableSystemAEC(0)
        }
    }
}

/*
 * Collects a handwritten signature, saves it as a PNG in the external cache and uploads it as a
 * base64 data URL through SignatureViewModel. initView copies meetingId, meetingDomainCode and
 * trialCode from the launching intent into the view model. It then installs a SignatureView
 * callback that saves the drawing to a file and calls uploadMeegingSig only when all three ids are
 * non-null. The server reply comes back through meetingSigResponseLiveData, and code 0 closes the
 * screen. A MeetingFinishBean posted on the default EventBus also closes it, so the registration
 * in initView is paired with unregistering in onDestroy.
 */
package com.syrino.ecs_c04.ui.meet.signature

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.eventbus.MeetingFinishBean
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04.view.SignatureView
import com.syrino.ecs_c04_hlwft.R
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignatureActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created on first access and scoped to this activity, so the stored ids survive configuration
     * changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[SignatureViewModel::class.java] }
    override fun initView() {
        setContentView(R.layout.activity_signature)
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        EventBus.getDefault().register(this)
        viewModel.meetingId = intent.getStringExtra("meetingId")
        viewModel.meetingDomainCode = intent.getStringExtra("meetingDomainCode")
        viewModel.trialCode = intent.getStringExtra("trialCode")
        findViewById<SignatureView>(R.id.signatureView).setSignatureCallBack(object : SignatureView.ISignatureCallBack {
            override fun onSignCompeleted(
                view: View,
                bitmap: Bitmap
            ) {
                // Files go under externalCacheDir/signature/ and are named by elapsedRealtime
                // milliseconds, e.g. 123456.png; mkdir creates only that last directory.
                val path = "${externalCacheDir}/signature/"
                val fileName = "${path}${SystemClock.elapsedRealtime()}.png"
                val fs = File(path )
                if (!fs.exists()){
                    fs.mkdir()
                }
                // A failed save sends nothing.
                try {
                    findViewById<SignatureView>(R.id.signatureView).save(fileName)
                } catch (e: IOException) {
                    e.printStackTrace()
                    showToast("上传失败")
                    return
                }
                // The upload is skipped silently if any of the three extras was missing, and a
                // null user code throws NullPointerException at the !! below.
                viewModel.meetingId?.let { meetId ->
                    viewModel.meetingDomainCode?.let { meetingDomainCode ->
                        viewModel.trialCode?.let { trialCode ->
                            viewModel.uploadMeegingSig(
                                meetId,
                                meetingDomainCode,
                                trialCode,
                                fileName = File(fileName).name,
                                fileParams = "data:image/png;base64,${ECSUtils.convertFileToBase64(fileName)}",
                                userCode = viewModel.getUserCode()!!
                            )
                        }
                    }
                }
            }
        })

        // A null response shows no message; only code 0 reports success and finishes the activity.
        viewModel.meetingSigResponseLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                if (response.code == 0) {
                    showToast("上传成功")
                    finish()
                } else {
                    showToast("上传失败")
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // Buttons are told apart by comparing against freshly looked-up views: cancel clears the
        // pad, confirm finishes the signature and back closes the screen.
        if (v == findViewById<ImageView>(R.id.iv_cancel)) {
            findViewById<SignatureView>(R.id.signatureView).reset()
        } else if (v == findViewById<ImageView>(R.id.iv_confirm)) {
            findViewById<SignatureView>(R.id.signatureView).finish()
        } else if (v == findViewById<TextView>(R.id.tv_back)) {

            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(meetingFinishBean: MeetingFinishBean) {
        finish()
    }
}

/*
 * Runs a front-camera face check and then records the result. initView copies the intent extras
 * into IdentifyFaceViewModel and observes its update result. A tap on start runs a scan animation,
 * then after one second shows loading and takes a picture. The picture is written to
 * externalCacheDir/img, compressed, Base64-encoded into a FaceCheckRequest and posted to the
 * service at faceUrl. A passing check calls updateUserAuthInfo, and a successful update posts
 * RefresheIdenBean and closes the screen. The loading dialog is dismissed on each failure path and
 * when the update result arrives.
 */
package com.syrino.ecs_c04.ui.identify

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.cameraview.CameraView
import com.google.gson.Gson
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.FaceCheckRequest
import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import com.syrino.ecs_c04.logic.model.eventbus.RefresheIdenBean
import com.syrino.ecs_c04.logic.network.IdentificationService
import com.syrino.ecs_c04.logic.network.requestRetrofit
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_identify_face.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IdentifyFaceActivity : BaseActivity(), View.OnClickListener {

    private var animator: ObjectAnimator? = null

    private var mBackgroundHandler: Handler? = null

    /**
     * On first access this starts a HandlerThread named "background" and caches a Handler on its
     * looper, so every later read returns that same handler.
     */
    private val backgroundHandler: Handler?
        get() {
            if (mBackgroundHandler == null) {
                val thread = HandlerThread("background")
                thread.start()
                mBackgroundHandler = Handler(thread.looper)
            }
            return mBackgroundHandler
        }

    /**
     * Lazy so the provider lookup runs on first use, after the activity exists, and stays scoped
     * to this activity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(IdentifyFaceViewModel::class.java)
    }

    override fun initView() {
        hideStatusBar()
        setContentView(R.layout.activity_identify_face)

        tv_start_recognition.setOnClickListener(this)
        fl_back.setOnClickListener(this)

        // checkFaceImg builds a request only when verifyInfo, identificationCode and realName are
        // all non-null, so a missing extra here means no check request.
        viewModel.faceUrl = intent.getStringExtra("faceUrl")
        viewModel.identificationCode = intent.getStringExtra("identificationCode")
        viewModel.realName = intent.getStringExtra("realName")
        // The nullable cast turns a missing extra into null, but an extra of another type would
        // still throw ClassCastException.
        viewModel.verifyInfo =
            intent.getSerializableExtra("verifyInfo") as IdenAddressResponse.VerifyInfo?

        mCameraView?.addCallback(mCallback)

        // The dialog was left showing after a passing face check, so it is dismissed here whatever
        // the outcome. A failed Result or success=false keeps the user on this screen.
        viewModel.updateUserAuthResponseLiveData.observe(this, Observer { result ->
            val updateUserAuthResponse = result.getOrNull()
            dismissLoadingDialog()
            if (updateUserAuthResponse == null || !updateUserAuthResponse.success) {
                showToast("实人认证失败！")
                return@Observer
            }
            EventBus.getDefault().post(RefresheIdenBean())
            finish()
        })
    }

    @SuppressLint("WrongConstant")
    override fun onResume() {
        super.onResume()
        try {
            // Facing is set before start so the preview opens on the front camera; any exception
            // from start is only printed, leaving the camera off.
            mCameraView.facing = CameraView.FACING_FRONT
            mCameraView.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // The camera is stopped before super.onPause whenever the activity leaves the foreground,
        // and onResume opens it again.
        mCameraView.stop()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (animator != null) {
            animator?.pause()
        }
    }

    private val mCallback = object : CameraView.Callback() {

        override fun onCameraOpened(cameraView: CameraView) {
        }

        override fun onCameraClosed(cameraView: CameraView) {
        }

        // Receives the captured image bytes after takePicture completes.
        override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            val path = File(externalCacheDir, "img")
            if (!path.exists()) {
                path.mkdir()
            }
            // The name comes from the current milliseconds, so two captures within the same
            // millisecond write to the same file.
            val imgPath: String =
                (externalCacheDir.toString() + "/img/" + System.currentTimeMillis()
                        + ".jpg")
            val file = File(imgPath)
            try {
                // use closes the stream even when write throws; on IOException the loading dialog
                // shown by takePhoto is dismissed.
                FileOutputStream(file).use { outputStream -> outputStream.write(data) }
            } catch (e: IOException) {
                e.printStackTrace()
                dismissLoadingDialog()
                showToast("实人认证失败！")
                return
            }
            Log.d("FXT", "人脸识别的图片地址：$imgPath")

            // The compressed file that ECSUtils returns, not the raw capture, is what gets encoded
            // and sent.
            val resultFile = ECSUtils.imgQualityCompressed(this@IdentifyFaceActivity, 40, File(imgPath))
            checkFaceImg(resultFile)
        }

    }

    override fun onClick(v: View?) {
        // Dispatches by comparing the clicked view with the synthetic view references bound in
        // initView.
        when (v) {
            tv_start_recognition -> {
                takePhoto()
            }
            fl_back -> {
                finish()
            }
        }
    }

    private fun takePhoto() {
        startAnimation()

        // Handler() binds to the calling thread's looper, which is the main thread here. The
        // capture waits 1000 ms after the animation starts.
        Handler().postDelayed({
            showLoadingDialog()

            mCameraView?.takePicture()
        }, 1000L)
    }

    private fun startAnimation() {
        // Moves iv_anim from 0 to 700 px over 2000 ms and restarts from the top indefinitely,
        // until onDestroy pauses it.
        animator =
            ObjectAnimator.ofFloat(iv_anim, View.TRANSLATION_Y, 0f, 700f)
        animator?.duration = 2000L
        animator?.repeatMode = ObjectAnimator.RESTART
        animator?.repeatCount = ObjectAnimator.INFINITE
        animator?.start()
    }

    private fun checkFaceImg(faceImg: File?) {
        // The nested lets yield null if any input or the Base64 result is null, and Gson then
        // sends the JSON literal null as the body.
        val request = viewModel.verifyInfo?.let { verifyInfo ->
            viewModel.identificationCode?.let { identificationCode ->
                viewModel.realName?.let { realName ->
                    ECSUtils.convertFileToBase64(faceImg?.absolutePath)?.let { imgData ->
                        FaceCheckRequest(verifyInfo, identificationCode, realName, imgData)
                    }
                }
            }
        }
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson()
                .toJson(request)
        )
        // A Retrofit service is built against faceUrl on each check; when faceUrl is null no
        // service exists and no request is enqueued.
        val mService = viewModel.faceUrl?.let { faceUrl ->
            requestRetrofit(
                faceUrl,
                IdentificationService::class.java
            )
        }
        val call = mService?.verifyMaterialCheck(body)
        call?.enqueue(object : Callback<FaceCheckResponse> {
            override fun onResponse(
                call: Call<FaceCheckResponse>,
                response: Response<FaceCheckResponse>
            ) {
                val faceCheckResponse = response.body()
                // A null body, as from an error response or an unparsable reply, counts as
                // failure. On success the dialog stays up until the update observer dismisses it.
                if (faceCheckResponse != null && faceCheckResponse.success) {
                    showToast("实人认证通过！")

                    viewModel.updateUserAuthInfo()
                } else {
                    dismissLoadingDialog()
                    showToast("实人认证失败！")
                }
            }

            override fun onFailure(call: Call<FaceCheckResponse>, t: Throwable) {
                dismissLoadingDialog()
                showToast("实人认证失败！")
            }
        })
    }

}

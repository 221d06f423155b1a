/*
 * Runs the identity-card step of identity verification. On start it asks the view model for
 * verification addresses and keeps trimmed OCR and face base URLs. Tapping a card view opens the
 * camera, which writes into a new cache file. Once a photo comes back, the next button compresses
 * it, Base64-encodes it, posts it as JSON to the OCR endpoint, and on success opens
 * IdentifyFaceActivity. The view model holds the shared state (address response, URLs, image file
 * and Uri, and the `isReturnImg` flag), and a `RefresheIdenBean` event on the EventBus closes this
 * screen.
 */
package com.syrino.ecs_c04.ui.identify

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.IdCardCheckResponse
import com.syrino.ecs_c04.logic.model.IdCardCheckRequest
import com.syrino.ecs_c04.logic.model.eventbus.RefresheIdenBean
import com.syrino.ecs_c04.logic.network.IdentificationService
import com.syrino.ecs_c04.logic.network.requestRetrofit
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_identify_idcard.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IdentifyIdCardActivity : BaseActivity(),View.OnClickListener {

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(IdentifyCardViewModel::class.java)
    }


    override fun initView() {
        hideStatusBar()
        setContentView(R.layout.activity_identify_idcard)
        EventBus.getDefault().register(this)
        fl_back.setOnClickListener(this)
        iv_card_photo.setOnClickListener(this)
        iv_card.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        // The reply arrives through `idenAddressReponseLiveData`; until it does, `cardUrl` and
        // `idenAddressResponse` stay unset and `checkIdCard` only dismisses its dialog.
        viewModel.getIdentificationAddress()
        viewModel.idenAddressReponseLiveData.observe(this, Observer{
            it.getOrNull()?.run {
                if (it.getOrNull()!!.code == 0) {
                    viewModel.idenAddressResponse = it.getOrNull()!!.result
                    viewModel.cardUrl = it.getOrNull()!!.result.ocrWebServiceProxyUrl.substring(0, it.getOrNull()!!.result.ocrWebServiceProxyUrl.lastIndexOf("/", it.getOrNull()!!.result.ocrWebServiceProxyUrl.lastIndexOf("/") - 1) + 1)
                    viewModel.faceUrl = it.getOrNull()!!.result.faceWebServiceProxyUrl.substring(0, it.getOrNull()!!.result.faceWebServiceProxyUrl.lastIndexOf("/", it.getOrNull()!!.result.faceWebServiceProxyUrl.lastIndexOf("/") - 1) + 1)
                }


            }
        })
    }




    /**
     * Pairs with the `register` call in `initView` so the bus stops delivering events to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            fl_back -> {
                finish()
            }
            iv_card -> {
                takePhoto()
            }
            iv_card_photo -> {
                takePhoto()
            }
            tv_next -> {
                checkIdCard()
            }
        }
    }

    private fun takePhoto() {
        if (!ECSUtils.isFastDoubleClick()) {
            // Clears the flag before each capture, so a cancelled camera leaves the check blocked
            // until a new photo returns.
            viewModel.isReturnImg = false
            val file = File(externalCacheDir, "img")
            if (!file.exists()) {
                file.mkdir()
            }
            // The millisecond timestamp gives each capture its own file under the "img" cache
            // folder created just above.
            viewModel.imgFile = File(externalCacheDir, "img/" + System.currentTimeMillis() + ".jpg")

            viewModel.imgFile?.createNewFile()

            viewModel.imgUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewModel.imgFile?.let { FileProvider.getUriForFile(this, "com.syrino.ecs_c04_hlwft.fileProvider", it) }
            } else {
                viewModel.imgFile?.let { Uri.fromFile(it) }
            }
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.imgUri)
            // Request code 1 is the value that `onActivityResult` matches.
            startActivityForResult(intent, 1)
        }
    }


    private fun checkIdCard() {
        if (!viewModel.isReturnImg) {
            showToast("请先拍摄身份证正面照")
            return
        }
        showLoadingDialog()
        // Compresses the photo at quality 40 before encoding. Each branch that gives up below
        // dismisses the loading dialog, so it is never left showing.
        val file = ECSUtils.imgQualityCompressed(this, 40, viewModel.imgFile!!)
        if (file != null) {
            val file_base64 = file.absolutePath?.let { ECSUtils.convertFileToBase64(it) }
            val idenAddr = viewModel.idenAddressResponse?.ocrInfo
            // `ocrInfo` is null while the address response has not arrived or was not successful.
            if (idenAddr != null && file_base64 != null) {

                val request = IdCardCheckRequest(idenAddr, file_base64)
                val requestJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))

                val cardurl = viewModel.cardUrl

                if (cardurl != null) {
                    val idCardCall = requestRetrofit(cardurl, IdentificationService::class.java).getIdCardOcrCheck(requestJson)

                    idCardCall.enqueue(object : Callback<IdCardCheckResponse> {
                        override fun onFailure(call: Call<IdCardCheckResponse>, t: Throwable) {
                            showToast("验证失败")
                            dismissLoadingDialog()
                        }

                        override fun onResponse(call: Call<IdCardCheckResponse>, response: Response<IdCardCheckResponse>) {
                            // The dialog is dismissed first, so it closes whether the check passes
                            // or fails.
                            dismissLoadingDialog()
                            val idCardCheckResponse = response.body()
                            // A null body, for example from a non-2xx response, and a body with
                            // `success` false both end in the same failure toast.
                            if (idCardCheckResponse != null && idCardCheckResponse.success) {                 //身份证验证通过，跳转至人脸识别
                                Intent(this@IdentifyIdCardActivity, IdentifyFaceActivity::class.java).apply {
                                    putExtra("faceUrl", viewModel.faceUrl)
                                    putExtra("identificationCode", idCardCheckResponse.identificationCode)
                                    putExtra("realName", idCardCheckResponse.realName)
                                    // `verifyInfo` is cast to Serializable so it can go into the
                                    // Intent as an extra.
                                    putExtra("verifyInfo", viewModel.idenAddressResponse!!.verifyInfo  as Serializable)
                                    startActivity(this)
                                }

                            } else {
                                showToast("验证失败")
                            }
                        }
                    })
                } else dismissLoadingDialog()
            } else dismissLoadingDialog()
        } else dismissLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture is handled, so after a cancel `isReturnImg` stays false.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    if (viewModel.imgUri != null) {
                        iv_card_photo.visibility = View.GONE
                        // Decodes the whole saved file at full resolution and shows it in place of
                        // the placeholder view hidden above.
                        val takePhoto = BitmapFactory.decodeFile(viewModel.imgFile!!.absolutePath)
                        iv_card.setImageBitmap(takePhoto)
                        viewModel.isReturnImg = true
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread when a `RefresheIdenBean` is posted and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(refresheIdenBean: RefresheIdenBean) {
        finish()
    }
}

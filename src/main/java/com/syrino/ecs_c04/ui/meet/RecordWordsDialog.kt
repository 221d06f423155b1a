/*
 * Shows a full-width dialog that displays the latest trial record as HTML in a web view and lets
 * the user mark this trial as the one to record. Construction sizes the window and wires the back,
 * confirm and refresh buttons. It then fetches the record once and schedules a repeating
 * five-second poll on a Handler. The checkbox writes the trial code into the shared
 * Repository.recordTrialCode and sets isSelected, which decides whether each poll tick fetches.
 * dismiss removes the pending poll so the loop stops once the dialog closes.
 */
package com.syrino.ecs_c04.ui.meet

import Decoder.BASE64Decoder
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04.logic.model.TrialRecordRequest
import com.syrino.ecs_c04.logic.model.TrialRecordResponse
import com.syrino.ecs_c04.logic.network.ServiceCreator
import com.syrino.ecs_c04.logic.network.TrailService
import com.syrino.ecs_c04.util.AppUtils
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04.view.BottomWebView
import com.syrino.ecs_c04_hlwft.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class RecordWordsDialog(
    context: Context,
    meetingId: String,
    meetingDomainCode: String,
    trialCode: String
) : Dialog(context, R.style.myDialog_style) {

    /**
     * Mirrors the checkbox state and is read by the polling runnable on each tick.
     */
    private var isSelected = false

    private var handler: Handler? = null

    // Every 5 seconds, reloads the record while this trial is selected for recording
    private val runnable = object : Runnable {
        override fun run() {
            if (isSelected) {
                getTrialRecord(trialCode)
            }
            // Reposts itself whether or not a fetch happened, so the loop keeps ticking while
            // unselected and only removeCallbacks in dismiss ends it.
            handler?.postDelayed(this,5000)
        }
    }

    init {
        setContentView(R.layout.activity_record_words)
        setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(ConfirmClickListener(context, meetingId,meetingDomainCode,trialCode))
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                getTrialRecord(trialCode)
            }
        })

        handler = Handler()

        // The checkbox is ticked here before its listener is attached below, so opening the dialog
        // does not write Repository.recordTrialCode again.
        if (Repository.recordTrialCode!! == trialCode) {//如果要记录当前笔记，则为true
            isSelected = true
            findViewById<CheckBox>(R.id.rb).isChecked = true
        }
        getTrialRecord(trialCode)
        findViewById<CheckBox>(R.id.rb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, flag: Boolean) {
                if (flag) {
                    Repository.recordTrialCode = trialCode
                }else{
                    Repository.recordTrialCode = ""
                }
                isSelected = flag
            }

        })
        // The first poll waits five seconds because the record was already fetched just above.
        handler?.postDelayed(runnable,5000)
    }

    @SuppressLint("CheckResult")
    fun getTrialRecord(trialCode: String) {
        val trialRecordRequest = TrialRecordRequest(trialCode)
        // The body is the JSON form of a request carrying only the trial code.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(trialRecordRequest)
        )
        ServiceCreator.createByRx(TrailService::class.java)
            .getTrialRecordByRxjava(requestBody)
            .compose(ECSUtils.rxud())
            .subscribe(object : Observer<TrialRecordResponse> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: TrialRecordResponse) {
                    if (it.code == 0) {
                        if (it.result != null && !it.result.isEmpty()) {
                            // Only the last entry of result is shown. Its trialNote is JSON parsed
                            // into SendMeetChatRequest.Context, whose content is Base64-encoded
                            // HTML. The elvis toast fires only when trialNote is null, because the
                            // let block returns Unit otherwise.
                            it.result[it.result.size - 1].trialNote?.let {trialNote ->
                                val context = Gson().fromJson(trialNote, SendMeetChatRequest.Context::class.java)
                                // A note whose content is the "RefreshAutograph" marker is
                                // skipped, so the page already shown stays in place.
                                if (context.content != "RefreshAutograph") {
                                    val data =
                                        String(BASE64Decoder().decodeBuffer(context.content))
                                    findViewById<BottomWebView>(R.id.webView).loadDataWithBaseURL("",
                                        data, "text/html", "UTF-8", "")
                                    // The scroll waits 500 ms so the newly loaded page has a
                                    // height before it scrolls to its end.
                                    Handler().postDelayed({
                                        findViewById<BottomWebView>(R.id.webView).scrollToBottom()
                                    },500)
                                }
                            }
                            ?: AppUtils.showToast("暂时还没有笔录")
                        } else {
                            AppUtils.showToast("获取笔录失败")
                        }
                    } else {
                        AppUtils.showToast("获取笔录失败")
                    }
                }

                override fun onError(e: Throwable) {
                    AppUtils.showToast("获取笔录失败")
                }
            })

    }

    override fun dismiss() {
        super.dismiss()
        // Removing the runnable stops further polls; without this the handler would keep fetching
        // after the dialog is gone.
        handler?.removeCallbacks(runnable)
    }

    fun setScreenOrientation(orientation: Int) {
        changeScreenSize(orientation)
    }

    /**
     * Width always matches the display. In portrait, height is display height minus the navigation
     * bar height if the device has one, otherwise minus the status bar height. In landscape it is
     * the full display height. For example, a 1920-pixel-tall display with a 126-pixel navigation
     * bar gives a height of 1794.
     */
    private fun changeScreenSize(orientation: Int) {
        val statusBarHeight = ECSUtils.getStatusBarHeight(getContext())
        val mDisPlay = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        layoutParams?.width = mDisPlay!!.width
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ECSUtils.checkDeviceHasNavigationBar(
                    getContext()!!
                )
            ) {
                layoutParams?.height = mDisPlay?.height!! - ECSUtils.getNavigationBarHeight(
                    getContext()!!
                )
            } else {
                layoutParams?.height = mDisPlay?.height!! - statusBarHeight
            }
        } else {
            layoutParams?.height = mDisPlay?.height!!
        }
        window?.attributes = layoutParams
    }

}

/*
 * Shows a meeting's trial record in a WebView and keeps it current. initView copies the meeting
 * and trial identifiers from the intent into the view model, requests the record once, and
 * observes the result LiveData, rendering the newest entry's Base64-encoded HTML note. A
 * self-reposting runnable requests again every five seconds, and the refresh button requests on
 * demand. Confirm forwards the identifiers to SignatureActivity, and a MeetingFinishBean event
 * closes the screen.
 */
package com.syrino.ecs_c04.ui.meet.recordwords

import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.eventbus.MeetingFinishBean
import com.syrino.ecs_c04.ui.meet.signature.SignatureActivity
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04_hlwft.R

import com.google.gson.Gson
import Decoder.BASE64Decoder

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_record_words.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordWordsActivity : BaseActivity(), View.OnClickListener {

    private val viewModel by lazy { ViewModelProviders.of(this).get(RecordWordsViewModel::class.java) }

    private var handler: Handler? = null

    private var isSelected: Boolean = false

    override fun initView() {
        setContentView(R.layout.activity_record_words)

        tv_back.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_refresh.setOnClickListener(this)

        // This registration must be matched by the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this)
        handler = Handler()
        viewModel.meetingId = intent.getStringExtra("meetingId")
        viewModel.meetingDomainCode = intent.getStringExtra("meetingDomainCode")
        viewModel.trialCode = intent.getStringExtra("trialCode")
        viewModel.trialCode?.let { viewModel.getTrialRecord(it) }

        rb.setOnCheckedChangeListener { buttonView, isChecked ->
            isSelected = isChecked
        }
        // Starts the polling loop, with the first tick five seconds after creation; the loop
        // always runs, and the checkbox only decides whether a tick sends a request.
        handler?.postDelayed(runnable, 5000)
        viewModel.meetingSigResponseLiveData.observe(this, Observer {
            val results = it.getOrNull()
            if (results != null && results.isNotEmpty()) {
                // Only the newest entry is shown: with three results, index 2 is used.
                val trialNote = results[results.size - 1].trialNote
                if (trialNote != null) {
                    val context = Gson().fromJson(trialNote, SendMeetChatRequest.Context::class.java)
                    // A note whose content equals this marker is skipped, so the WebView keeps the
                    // previous page and no toast appears.
                    if (context.content != "RefreshAutograph") {
                        val d = BASE64Decoder().decodeBuffer(context.content)
                        val msg = String(d)
                        webView.loadDataWithBaseURL("", msg, "text/html", "UTF-8", "")
                        // The scroll waits half a second so the WebView can lay out the new page
                        // first.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                webView.scrollToBottom()
                            }
                        }, 500)
                    }
                } else {
                    showToast("暂时还没有笔录")
                }
            } else {
                showToast("获取笔录失败")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loop; since run always reposts itself, nothing else ends it.
        handler?.removeCallbacks(runnable)
        EventBus.getDefault().unregister(this)
    }

    // Reloads the record every 5 seconds while the checkbox is checked.
    private val runnable = object : Runnable {
        override fun run() {
            if (isSelected && viewModel.trialCode != null) viewModel.trialCode?.let { viewModel.getTrialRecord(it) }
            handler?.postDelayed(this, 5000)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_back -> finish()
            tv_confirm -> {
                val intent = Intent(this@RecordWordsActivity, SignatureActivity::class.java)
                intent.putExtra("meetingId", viewModel.meetingId)
                intent.putExtra("meetingDomainCode", viewModel.meetingDomainCode)
                intent.putExtra("trialCode", viewModel.trialCode)
                startActivity(intent)
            }
            tv_refresh -> viewModel.trialCode?.let { viewModel.getTrialRecord(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(meetingFinishBean: MeetingFinishBean) {
        finish()

    }

    private fun isBase64(str: String): Boolean {
        var base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        return Pattern.matches(base64Pattern, str)
    }

}

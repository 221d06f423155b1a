/*
 * Runs a meeting chat screen tied to the trial code passed in the intent: it loads the chat
 * history, lets the user pick recipients from the trial people list, and sends text, album images
 * or camera photos. Picked images are uploaded through the view model, and the upload result is
 * turned into a message. Each sent message is added to the shared chatList and shown before the
 * network call is made. EventBus delivers incoming messages, meeting-finish events and voice
 * broadcast events, so initView must register the activity and onDestroy unregisters it. The view
 * model holds the shared state: the recipient names, chatList, trialPeopleList and the camera
 * imgFile and imgUri.
 */
package com.syrino.ecs_c04.ui.meet.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.constants.Constants
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04.logic.model.TrialPeopleBean
import com.syrino.ecs_c04.logic.model.VoiceBroadCastBean
import com.syrino.ecs_c04.logic.model.eventbus.MeetingFinishBean
import com.syrino.ecs_c04.ui.main.contacts.chat.GlideEngine
import com.syrino.ecs_c04.ui.main.contacts.chat.NavigationAdapter
import com.syrino.ecs_c04.ui.meet.ImageViewPreviewActivity
import com.syrino.ecs_c04.ui.meet.local_upload.LocalUpdateActivity
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04.view.dialog.VoiceBroadcastTextDialog
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.HYClient
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import kotlinx.android.synthetic.main.activity_meetchat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MeetChatActivity : BaseActivity(), View.OnClickListener, NavigationAdapter.OnItemClickListener, MeetChatAdapter.OnItemClickListener,
        TextSpinnerAdapter.OnSpinnerItemClickListener {
    private var navigationAdapter: NavigationAdapter? = null
    private var meetAdapter: MeetChatAdapter? = null
    private var textSpinnerAdapter: TextSpinnerAdapter? = null

    /**
     * ViewModelProviders scopes this to the activity, so chatList and the selection survive
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MeetChatViewModel::class.java)
    }

    private var voiceBroadcastTextDialog: VoiceBroadcastTextDialog? = null
    /**
     * Holds the last bean received with "pauseTostart"; "resterPlayResp" shows this stored text,
     * not the text of the event that triggered it.
     */
    private var mVoiceBroadCaseBean: VoiceBroadCastBean? = null
    private var isStartAudio = false
    private val TAG = "XYZ MeetChatActivity"

    override fun initView() {
        setContentView(R.layout.activity_meetchat)
        tv_back.setOnClickListener(this)
        iv_extend.setOnClickListener(this)
        EventBus.getDefault().register(this)
        //获取参数
        viewModel.apply {
            // trialPeopleList may be null when the extra is missing, and every later use checks
            // for that.
            this.trialCode = intent.getStringExtra("trialCode")
            this.meetingId = intent.getStringExtra("meetingId")
            this.meetDomainCode = intent.getStringExtra("meetDomainCode")
            this.trialPeopleList = intent.getSerializableExtra("trialPeopleList") as ArrayList<TrialPeopleBean>?

            //默认选择全部
            this.name = ""
            // Joins all names with newlines, ignoring isChecked, so people A and B give "A\nB";
            // the first name gets no leading newline because name starts empty.
            if (null != this.trialPeopleList) {
                for (i in this.trialPeopleList!!) {
                    if (this.name.equal("")) {
                        this.name += i.name
                    } else {
                        this.name += "\n" + i.name
                    }
                }
            }
        }
        textSpinner.text = viewModel.name
        // Returning false lets the RecyclerView still handle the touch and scroll; the listener
        // only moves focus away from the input, hides the grid and the keyboard, and shows
        // view_bottom.
        rv_chat.setOnTouchListener { v, event ->
            rv_chat.isFocusable = true//可以获取焦点
            rv_chat.isFocusableInTouchMode = true//可以接收触屏模式焦点
            rv_chat.requestFocus()//请求焦点
            rv_navigation.visibility = View.GONE
            hideKeyboard(et_content)
            view_bottom.visibility = View.VISIBLE
            false
        }
        // Gaining focus opens the keyboard, so the grid and view_bottom are hidden and the list
        // jumps to the newest message.
        et_content.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                rv_navigation.visibility = View.GONE
                view_bottom.visibility = View.GONE

                rv_chat.scrollToPosition(viewModel.chatList.size - 1)
            }
        }
        // Losing focus (see dispatchTouchEvent) resets the spinner label to the current selection
        // text.
        textSpinner.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                textSpinner.text = viewModel.name
            }
        }
        // Returns true for every action, so the IME never handles one itself; only IME_ACTION_SEND
        // sends, using the trimmed text as a type 1 message.
        et_content.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    if (et_content.text.toString().trim().equal("")) {
                        showToast("发送的消息不能为空")
                    } else {
                        sendMessage(1, et_content.text.toString().trim())
                        et_content.setText("")
                    }
                }
            }
            true
        }

        //初始化九宫格
        viewModel.apply {
            // The order of these entries must match onItemClick, where position 0 opens the album
            // and position 1 opens the camera.
            navigationList.add(NavigationBean("图片", R.drawable.ic_choosephoto))
            navigationList.add(NavigationBean("拍照", R.drawable.ic_takephoto))
        }
        navigationAdapter = NavigationAdapter(this, viewModel.navigationList)
        rv_navigation.layoutManager = GridLayoutManager(this, 4)
        rv_navigation.adapter = navigationAdapter
        navigationAdapter?.addOnItemClickListener(this)

        // The adapter shares chatList itself, so every add to that list must be followed by a
        // notify call to appear on screen.
        meetAdapter = MeetChatAdapter(this, viewModel.chatList)
        rv_chat.layoutManager = LinearLayoutManager(this)
        rv_chat.adapter = meetAdapter
        meetAdapter?.addOnItemClickListener(this)
        //初始化下拉
        textSpinner.setHideUnderline(true)
        // The spinner adapter shares trialPeopleList, so the isChecked toggles in
        // onSpinnerItemClick show up after notifyDataSetChanged.
        textSpinnerAdapter = TextSpinnerAdapter(this, R.layout.item_text_spinner, viewModel.trialPeopleList)
        textSpinner.adapter = textSpinnerAdapter
        textSpinnerAdapter?.setOnSpinnerClickListener(this)

        //查询会议聊天内容
        viewModel.trialCode?.let { trialCode ->
            viewModel.userCode?.let { userCode ->
                viewModel.queryMeetChat(trialCode, userCode)
            }
        }

        //处理图片上传接口返回的值，并上传
        viewModel.upLoadFileResponseLiveData.observe(this, Observer { result -> // 这里会被调用
            val data = result.getOrNull()
            // Only the first uploaded entry is used; ECSUtils type 2 is sent as content type 2
            // (shown as images in onChatItemClick), type 3 as content type 3, and any other type
            // sends nothing.
            if (data != null) {
                val fileType = ECSUtils.getFileType(data[0].fileUrl)
                if (fileType == 2) {
                    sendMessage(2, data[0].fileUrl)
                } else if (fileType == 3) {
                    sendMessage(3, data[0].fileUrl)
                }
            } else {
                showToast("发送失败")
            }
        })
        viewModel.queryMeetChatResponseLiveData.observe(this, Observer { result -> // 这里会被调用
            val data = result.getOrNull()
            if (data != null) {
                // History is appended to chatList, not swapped in; a failed or empty result leaves
                // the list as it is.
                if (data.isNotEmpty()) {
                    viewModel.chatList.addAll(data)
                    meetAdapter?.notifyDataSetChanged()

                    rv_chat.scrollToPosition(viewModel.chatList.size - 1)
                }
            }
        })
        viewModel.sendMeetChatResponseLiveData.observe(this, Observer { result -> // 这里会被调用
            val data = result.getOrNull()
        })

        // Created once here and reused by the event handlers, which dereference it with !!.
        voiceBroadcastTextDialog = VoiceBroadcastTextDialog(this)

    }

    /**
     * Turns capture video back on, which takePhoto turned off before starting the camera.
     */
    override fun onRestart() {
        super.onRestart()
        HYClient.getHYCapture().apply {
            setCaptureVideoOn(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_back -> {
                finish()
            }
            iv_extend -> {
                setNavigationVisibility()
            }
        }
    }


    /**
     * Action 0 is ACTION_DOWN. A press outside the spinner's screen rectangle clears its focus,
     * which resets its label. The bounds are strict, so with the spinner at (100,200) and size
     * 300x50, rawX 100 counts as outside and rawX 250 with rawY 220 as inside. The event is always
     * passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //点击spinner外关闭焦点
        if (ev?.action == 0) {
            var location = IntArray(2)
            textSpinner.getLocationOnScreen(location)
            if (ev.rawX > location[0] && ev.rawX < location[0] + textSpinner.width && ev.rawY > location[1] && ev.rawY < location[1] + textSpinner.height) {

            } else {
                textSpinner.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                choosePicture()
            }
            1 -> {
                takePhoto()
            }
        }
    }

    /**
     * Toggles only the clicked person, then rebuilds name from every checked person in list order.
     * With A checked and B unchecked, clicking pos 1 gives "A\nB". If no one is checked, name
     * stays empty.
     */
    override fun onSpinnerItemClick(pos: Int) {
        viewModel.name = ""
        viewModel.trialPeopleList?.apply {
            for (i in indices) {
                if (i == pos) {
                    get(i).isChecked = !get(i).isChecked
                }
                if (get(i).isChecked) {
                    if (viewModel.name.equal("")) {
                        viewModel.name += get(i).name
                    } else {
                        viewModel.name += "\n" + get(i).name
                    }
                }

            }
            textSpinnerAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Parses every message's context JSON and collects the image URLs of content type 2 in chat
     * order, then opens the preview at the clicked URL's index. For [text, image X, image Y],
     * clicking Y gives photos [X, Y] and index 1. A repeated URL resolves to its last index, and
     * an unmatched one to 0.
     */
    override fun onChatItemClick(position: Int) {
        if (ECSUtils.isFastDoubleClick()) {
            return
        }
        val photos = ArrayList<String>()
        var number = 0
        val gs = Gson().fromJson(viewModel.chatList[position].context, SendMeetChatRequest.Context::class.java)
        for (i in viewModel.chatList) {
            val g = Gson().fromJson(i.context, SendMeetChatRequest.Context::class.java)
            if (g.contentType == 2) {
                ECSUtils.getImgUrl(g.content)?.let { photos.add(it) }
            }
        }
        for (i in photos.indices) {
            if (photos[i] == ECSUtils.getImgUrl(gs.content)) {
                number = i
            }
        }
        val intent = Intent(this, ImageViewPreviewActivity::class.java)
        intent.putExtra("index", number)
        intent.putExtra("photos", photos)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 comes from takePhoto; the camera writes into imgFile, which is compressed with
        // factor 4 through ECSUtils before it is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (viewModel.imgUri != null) {
                val file = ECSUtils.imgSamplingCompressed(this, 4, viewModel.imgFile!!)
                if (file != null) {
                    viewModel.upLoadFile(file)
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            data?.apply {
                // Request 2 comes from choosePicture; only the first chosen photo is uploaded.
                val resultPhotos = getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)
                val path = ECSUtils.uriToStringPath(resultPhotos[0].uri)
                viewModel.upLoadFile(File(path))
            }
        }
        // The upload file request and result come from LocalUpdateActivity, opened by chooseFile.
        if (resultCode == Constants.UPLOAD_FILE_RESULT && requestCode == Constants.UPLOAD_FILE_REQUEST) {
            val ecsFilePath = data?.getStringExtra("path")
            viewModel.upLoadFile(File(ecsFilePath!!))
        }
    }

    /**
     * Toggles between the extension grid and the keyboard so only one is open at a time;
     * view_bottom is hidden in both cases.
     */
    private fun setNavigationVisibility() {
        view_bottom.visibility = View.GONE
        if (rv_navigation.visibility == View.VISIBLE) {
            rv_navigation.visibility = View.GONE
            showKeyboard(et_content)
            et_content.requestFocus()
        } else {
            rv_navigation.visibility = View.VISIBLE
            hideKeyboard(et_content)
            rv_chat.requestFocus()
        }
    }

    /**
     * Request code 2 must match the album branch of onActivityResult.
     */
    private fun choosePicture() {
        if (!ECSUtils.isFastDoubleClick()) {
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance()).apply {
                start(2)
            }
        }
    }

    private fun chooseFile() {
        val intent = Intent(this, LocalUpdateActivity::class.java)
        startActivityForResult(intent, Constants.UPLOAD_FILE_REQUEST)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // The double-click guard stops two captures from overwriting imgFile and imgUri before the
        // result comes back.
        if (!ECSUtils.isFastDoubleClick()) {
            HYClient.getHYCapture().apply {
                // Capture video is switched off while the camera app runs and turned back on in
                // onRestart.
                setCaptureVideoOn(false)
            }
            //创建File对象，用于存储拍照后的图片
            val file = File(externalCacheDir, "img")
            if (!file.exists()) {
                file.mkdir()
            }
            // A millisecond timestamp names each photo, so repeated captures in the img cache
            // folder get separate files.
            viewModel.imgFile = File(externalCacheDir, "img/" + System.currentTimeMillis() + ".jpg")
            viewModel.imgFile?.createNewFile()

            //android7.0以上更改
            viewModel.imgUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                viewModel.imgFile?.let { FileProvider.getUriForFile(this,
                        "com.syrino.ecs_c04_hlwft.fileProvider",
                        it)
                }
            } else {
                viewModel.imgFile?.let { Uri.fromFile(it) }
            }
            //启动相机程序
            val intent = Intent("android.media.action.IMAGE_CAPTURE")

            intent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.imgUri)
            // Request code 1 must match the camera branch of onActivityResult.
            startActivityForResult(intent, 1)
        }
    }

    private fun sendMessage(contentType: Int, content: String) {
        var bl = true
        val list = ArrayList<String>()
        val toUserName = StringBuilder()
        if (null != viewModel.trialPeopleList) {
            for (i in viewModel.trialPeopleList!!) {
                if (i.isChecked) {
                    list.add(i.userCode!!.trim())
                    if (TextUtils.isEmpty(toUserName)) {
                        toUserName.append("@" + i.name)
                    } else {
                        toUserName.append(" @" + i.name)
                    }
                }
            }
            bl = viewModel.trialPeopleList!!.size == list.size
        }

        if (list.size > 0) {
        } else {
            showToast("请选择人员")
            return
        }
        //插入数据
        val chatContext = viewModel.trialCode?.let {
            SendMeetChatRequest.Context(contentType, content, viewModel.userImg!!, viewModel.userSeat!!,
                    viewModel.userName!!, it, toUserName.toString(), if (bl) "all" else "select")
        }
        var content2 = Gson().toJson(chatContext)
        // Adds the message to chatList before the network call, with 0 in the twelfth field where
        // received messages in onEvent get 1.
        viewModel.chatList.add(MeetChatContentResponse.Result(content2, "", "", "",
                "", "", 0, 0, "", arrayListOf(), 0, 0,
                "", "", "", "", "", arrayListOf(), ""))
        meetAdapter?.notifyItemInserted(viewModel.chatList.size - 1)
        rv_chat.scrollToPosition(viewModel.chatList.size - 1)
        val userCode = viewModel.userCode
        val trialCode = viewModel.trialCode
        val meetingId = viewModel.meetingId
        val meetDomainCode = viewModel.meetDomainCode
        // The request is sent only when all four ids are set. list.toString() gives "[u1, u2]",
        // and removing spaces turns it into "[u1,u2]".
        if (userCode != null && trialCode != null && meetingId != null && meetDomainCode != null) {
            viewModel.sendMeetMsg(contentType, content, "chat", userCode,
                    trialCode, meetingId, meetDomainCode, list.toString().replace(" ", ""),
                    toUserName.toString(), if (bl) "all" else "select")
        }
    }

    /**
     * 绑定事务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(chatContent: SendMeetChatRequest.Context) {
        // Only messages for this screen's trial code are added, with 1 in the twelfth field where
        // sendMessage's echo uses 0.
        if (chatContent.trialCode.equal(viewModel.trialCode!!)) {
            var content2 = Gson().toJson(chatContent)
            viewModel.chatList.add(MeetChatContentResponse.Result(content2, "", "", "",
                    "", "", 0, 0, "", arrayListOf(), 0, 1,
                    "", "", "", "", "", arrayListOf(), ""))
            meetAdapter?.notifyItemInserted(viewModel.chatList.size - 1)
            rv_chat.scrollToPosition(viewModel.chatList.size - 1)
        }
    }

    /**
     * 绑定事务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(meetingFinishBean: MeetingFinishBean) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        voiceBroadcastTextDialog?.dismiss()
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(voiceBroadCastBean: VoiceBroadCastBean) {
        // Events for other trial codes are ignored. Only "pauseTostart" stores a bean and replaces
        // the text, and only while the dialog is hidden. "pausePlay" and "closePlay" only dismiss
        // a showing dialog.
        if (voiceBroadCastBean.trialCode == viewModel.trialCode) {
            when (voiceBroadCastBean.operateType) {
                "resterPlayResp" -> {
                    voiceBroadcastTextDialog?.setText(mVoiceBroadCaseBean?.voiceContent)
                    voiceBroadcastTextDialog?.show()
                }
                "pauseTostart" -> {
                    mVoiceBroadCaseBean = voiceBroadCastBean
                    if (!voiceBroadcastTextDialog!!.isShowing) {
                        voiceBroadcastTextDialog?.setText(voiceBroadCastBean.voiceContent)
                    }
                    voiceBroadcastTextDialog?.show()
                }
                "pausePlay" -> {
                    if (voiceBroadcastTextDialog!!.isShowing) voiceBroadcastTextDialog?.dismiss()
                }
                "closePlay" -> {
                    if (voiceBroadcastTextDialog!!.isShowing) voiceBroadcastTextDialog?.dismiss()
                }
            }
        }
    }

}

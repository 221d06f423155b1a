/*
 * Shows a meeting chat inside a full-width dialog and keeps one message list, chatList, that feeds
 * MeetChatAdapter. History is fetched once when the dialog is built, your own messages are added
 * to the list before they go to the server, and pushed messages arrive through receiveMsg.
 * Recipients come from the isChecked flags on trialPeopleList, which the spinner toggles. Pictures
 * from the album or camera are opened on the host activity with request codes 2 and 1. The
 * activity then has to call sendChoosedPicture or sendTakePhoto, which upload the file and send
 * its URL as a type 2 message.
 */
package com.syrino.ecs_c04.ui.meet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.MeetChatContentRequest
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04.logic.model.TrialPeopleBean
import com.syrino.ecs_c04.logic.model.UpLoadFileResponseBean
import com.syrino.ecs_c04.logic.network.ContactsService
import com.syrino.ecs_c04.logic.network.ServiceCreator
import com.syrino.ecs_c04.logic.network.TrailService
import com.syrino.ecs_c04.ui.main.contacts.chat.GlideEngine
import com.syrino.ecs_c04.ui.main.contacts.chat.NavigationAdapter
import com.syrino.ecs_c04.ui.meet.chat.MeetChatAdapter
import com.syrino.ecs_c04.ui.meet.chat.TextSpinnerAdapter
import com.syrino.ecs_c04.util.AppUtils
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.HYClient
import com.huantansheng.easyphotos.EasyPhotos

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileWriter
import java.io.Serializable
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_meetchat.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as its own click listener for both the attachment grid and the chat bubbles, and copies its
 * constructor arguments into nullable fields during init.
 */
class MeetChatDialog(
    activity: Activity,
    trialCode: String,
    meetingId: String,
    meetDomainCode: String,
    trialPeopleList: List<TrialPeopleBean>
) : Dialog(activity, R.style.myDialog_style), NavigationAdapter.OnItemClickListener,
    MeetChatAdapter.OnItemClickListener {

    private var activity: Activity? = null
    private var trialCode: String? = null
    private var meetingId: String? = null
    private var meetDomainCode: String? = null
    /**
     * The isChecked flag on each bean decides whether that person is a recipient in sendMessage;
     * the spinner callback flips it.
     */
    var trialPeopleList: List<TrialPeopleBean>? = null
    private var textSpinnerAdapter: TextSpinnerAdapter? = null
    private var navigationAdapter: NavigationAdapter? = null
    private var meetAdapter: MeetChatAdapter? = null
    /**
     * Each entry's context field holds a JSON-encoded SendMeetChatRequest.Context; onChatItemClick
     * parses it back. History, your own sends and received messages are all appended here.
     */
    val chatList = arrayListOf<MeetChatContentResponse.Result>()
    var navigationList = arrayListOf<NavigationBean>()
    /**
     * takePhoto sets these two; sendTakePhoto reads imgFile after the camera returns and needs it
     * to be non-null.
     */
    var imgUri: Uri? = null
    var imgFile: File? = null
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT, which matches the portrait
     * sizing done in init.
     */
    private var position = 1//当前屏幕方向
    /**
     * Newline-joined display names shown as the spinner's text.
     */
    var name = ""
    var softKeyHeight = -1

    var isChageHeight = true
    var isChange = false
    var bottomMarginHeight = 50


    init {
        // setContentView has to run first because the synthetic view references below look up
        // views in this layout.
        setContentView(R.layout.activity_meetchat)
        changeScreenSize(Configuration.ORIENTATION_PORTRAIT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        this.activity = activity
        this.trialCode = trialCode
        this.meetingId = meetingId
        this.meetDomainCode = meetDomainCode
        this.trialPeopleList = trialPeopleList

        iv_extend.setOnClickListener {
            setNavigationVisibility()
        }

        tv_back.setOnClickListener {
            dismiss()
        }

        // The first label lists every person whatever their isChecked flag; for example, people A
        // and B give "A\nB".
        for (i in trialPeopleList) {
            if (name.equal("")) {
                name += i.name
            } else {
                name += "\n" + i.name
            }
        }

        textSpinner.setText(name)
        textSpinner.setHideUnderline(true)

        textSpinnerAdapter =
            TextSpinnerAdapter(
                context,
                R.layout.item_text_spinner,
                trialPeopleList
            )
        textSpinner.adapter = textSpinnerAdapter
        textSpinnerAdapter?.setOnSpinnerClickListener(object :
            TextSpinnerAdapter.OnSpinnerItemClickListener {
            // Flips the clicked person's flag, then rebuilds the label from all checked people in
            // list order; for example, [A checked, B unchecked] with B clicked gives "A\nB". The
            // new label is shown only when the spinner loses focus.
            override fun onSpinnerItemClick(position: Int) {
                name = ""
                for (i in 0 until trialPeopleList.size) {
                    if (i == position) {
                        trialPeopleList[i].isChecked = !trialPeopleList[i].isChecked
                    }

                    if (trialPeopleList[i].isChecked) {
                        if (name.equal("")) {
                            name += trialPeopleList[i].name
                        } else {
                            name += "\n" + trialPeopleList[i].name
                        }
                    }
                }
                textSpinnerAdapter?.notifyDataSetChanged()
            }
        })


        // Returns false so the RecyclerView still gets the touch and can scroll, while focus moves
        // away from the input and the panel and keyboard close.
        rv_chat.setOnTouchListener { _, _ ->
            rv_chat.isFocusable = true
            rv_chat.isFocusableInTouchMode = true
            rv_chat.requestFocus()
            rv_navigation.visibility = View.GONE
            hideKeyboard(et_content)
            false
        }

        et_content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                rv_navigation.visibility = View.GONE
                rv_chat.scrollToPosition(chatList.size - 1)
                showKeyboard(v)
            } else {
                hideKeyboard(v)
            }
        }

        // The spinner's text is refreshed only on blur; dispatchTouchEvent causes the blur when
        // you touch outside it.
        textSpinner.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                textSpinner.setText(name)
            }
        }

        // Returns true for every action id, so the editor action is always consumed, not only for
        // send.
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (et_content.text.toString().trim().equal("")) {
                    AppUtils.showToast("发送的消息不能为空")
                } else {
                    // Message type 1 is plain text; the same method sends type 2 for uploaded
                    // images.
                    sendMessage(1, et_content.text.toString().trim())
                    et_content.setText("")
                }
            }
            true
        }

        // The order matters: onItemClick maps index 0 to the album picker and index 1 to the
        // camera.
        navigationList.add(NavigationBean("图片", R.drawable.ic_choosephoto))
        navigationList.add(NavigationBean("拍照", R.drawable.ic_takephoto))

        navigationAdapter = NavigationAdapter(context, navigationList)
        rv_navigation.layoutManager = GridLayoutManager(context, 4)
        rv_navigation.adapter = navigationAdapter
        navigationAdapter?.addOnItemClickListener(this)

        meetAdapter = MeetChatAdapter(context, chatList)
        rv_chat.layoutManager = LinearLayoutManager(context)
        rv_chat.adapter = meetAdapter
        meetAdapter?.addOnItemClickListener(this)

        // History is loaded only here, once per dialog instance.
        queryMeetChat()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each press, clears focus from textSpinner unless the press falls inside it. The
        // vertical bounds come from its on-screen location, and losing focus triggers the label
        // refresh.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val location = intArrayOf(0, 0)
            textSpinner.getLocationOnScreen(location)
            if (ev.rawX > textSpinner.left
                && ev.rawX < textSpinner.right
                && ev.rawY > location[1]
                && ev.rawY < location[1] + textSpinner.height
            ) {
                //当点击textSpinner条目时，搜索条目会获得焦点
            } else {
                //当点击其他地方时，搜索条目失去焦点
                textSpinner.clearFocus()
            }
        }
        // The event is always passed on, so normal touch handling still runs after the focus
        // check.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 隐藏输入法(关闭键盘)
     * @param view 本activity内任意view
     */
    fun hideKeyboard(view: View) {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 发送消息
     */
    private fun sendMessage(msgType: Int, msg: String) {
        // Builds recipient codes and an "@A @B" mention string from checked people. check stays
        // true only when every person is checked, which becomes "all"; for example, 2 of 3 checked
        // gives "select". With no one checked, or a null list, destCodeList is empty and a toast
        // is shown instead of sending.
        val destCodeList = arrayListOf<String>()
        var check = true
        var dest = StringBuilder()
        if (trialPeopleList != null) {
            for (i in trialPeopleList!!) {
                if (i.isChecked) {
                    // userCode must be non-null for every checked person because of the !! here.
                    destCodeList.add(i.userCode!!.trim())
                    if (TextUtils.isEmpty(dest)) {
                        dest.append("@" + i.name)
                    } else {
                        dest.append(" @" + i.name)
                    }
                }
            }
            check =
                trialPeopleList!!.size == destCodeList.size
        }

        if (destCodeList.size <= 0) {
            AppUtils.showToast("请选择人员")
        } else {
            //显示消息
            val context = Gson().toJson(
                trialCode?.let {
                    SendMeetChatRequest.Context(
                        msgType,
                        msg,
                        Repository.userImg!!,
                        Repository.userSeat!!,
                        Repository.userName!!,
                        it,
                        dest.toString(),
                        if (check) "all" else "select"
                    )
                }
            ).toString()
            // Most fields are empty placeholders; the twelfth argument is 0 here, while receiveMsg
            // passes 1 in the same position.
            chatList.add(
                MeetChatContentResponse.Result(
                    context,
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    "",
                    arrayListOf(),
                    0,
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    arrayListOf(),
                    ""
                )
            )
            // The bubble is shown before the network call, and a later send failure only shows a
            // toast, so the bubble stays in the list.
            meetAdapter?.notifyItemInserted(chatList.size - 1)
            rv_chat.scrollToPosition(chatList.size - 1)


            // The request goes out only when the user code, trial code, meeting id and domain code
            // are all non-null; otherwise the message appears only locally.
            Repository.userCode?.let { userCode ->
                trialCode?.let { trialCode ->
                    meetingId?.let { meetingId ->
                        meetDomainCode?.let { meetDomainCode ->
                            sendMeetMsg(
                                msgType,
                                msg,
                                "chat",
                                userCode,
                                trialCode,
                                meetingId,
                                meetDomainCode,
                                destCodeList.toString().replace(" ", ""),
                                dest.toString(),
                                if (check) "all" else "select"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送消息
     */
    private fun sendMeetMsg(
        msgType: Int,
        msg: String,
        type: String,
        scrCode: String,
        trialCode: String,
        meetingId: String,
        meetDomainCode: String,
        destCodeStr: String,
        destStr: String,
        check: String
    ) {
        // The inner context is serialized to a JSON string and put inside the outer JSON body.
        // Repository.userImg, userSeat and userName must be non-null.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(
                SendMeetChatRequest(
                    type,
                    msgType,
                    scrCode,
                    Gson().toJson(
                        SendMeetChatRequest.Context(
                            msgType,
                            msg,
                            Repository.userImg!!,
                            Repository.userSeat!!,
                            Repository.userName!!,
                            trialCode,
                            destStr,
                            check
                        )
                    ).toString(),
                    trialCode, meetingId, meetDomainCode, destCodeStr
                )
            )
        )
        val service = ServiceCreator.createByRx(TrailService::class.java)
        // Only onError reacts; a successful response is ignored because the bubble was already
        // added.
        service.sendTrialMeetMessagebyRx(requestBody).compose(ECSUtils.rxud())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                    AppUtils.showToast("发送失败")
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Positions other than 0 and 1 do nothing.
     */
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
     * 从相册选取图片
     */
    private fun choosePicture() {
        // isFastDoubleClick stops repeated taps from opening more than one picker.
        if (!ECSUtils.isFastDoubleClick()) {
            EasyPhotos.createAlbum(
                activity,
                false,
                GlideEngine.getInstance()
            ) // 参数说明：上下文，是否显示相机按钮，图片加载引擎
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(2)
        }
    }

    /**
     * 跳转系统原生相机
     */
    private fun takePhoto() {
        if (!ECSUtils.isFastDoubleClick()) {
            HYClient.getHYCapture().setCaptureVideoOn(false)
            val folder = File(context.externalCacheDir, "img")
            if (!folder.exists()) {
                folder.mkdir()
            }
            // Gets a timestamped name under externalCacheDir/img. The folder is created first
            // because File.createNewFile fails if the parent directory is missing.
            imgFile = File(
                context.externalCacheDir,
                "img/" + System.currentTimeMillis() + ".jpg"
            ).apply {
                createNewFile()
            }
            imgUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                imgFile?.let {
                    FileProvider.getUriForFile(
                        context,
                        "com.syrino.ecs_c04_hlwft.fileProvider",
                        it
                    )
                }
            } else {
                imgFile?.let { Uri.fromFile(it) }
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
            // Request code 1; the activity must call sendTakePhoto, which compresses and uploads
            // imgFile.
            activity?.startActivityForResult(intent, 1)
        }
    }

    /**
     * Parses every message and collects the URLs of content type 2 in list order, then finds where
     * the clicked message's URL sits. For example, [img a, text, img b] with the third clicked
     * gives photos [a, b] and index 1. If a URL appears twice, the last match wins; if there is no
     * match, index stays 0.
     */
    override fun onChatItemClick(position: Int) {
        if (!ECSUtils.isFastDoubleClick()) {
            val photoList = arrayListOf<String>()
            var index = 0
            val context =
                Gson().fromJson(chatList[position].context, SendMeetChatRequest.Context::class.java)

            for (i in 0 until chatList.size) {
                val fromJson =
                    Gson().fromJson(chatList[i].context, SendMeetChatRequest.Context::class.java)
                if (fromJson.contentType == 2) {
                    ECSUtils.getImgUrl(fromJson.content)?.let { photoList.add(it) }
                }
            }

            for (i in 0 until photoList.size) {
                if (photoList[i] == ECSUtils.getImgUrl(context.content)) {
                    index = i
                }
            }

            // Needs activity to be non-null, because of the !!.
            activity!!.startActivity(
                Intent(activity, ImageViewPreviewActivity::class.java).apply {
                    putExtra("index", index)
                    putExtra("photos", photoList as Serializable)
                }
            )
        }
    }

    /**
     * 获取完整会议聊天内容
     */
    fun queryMeetChat() {
        // Sorting by create_time ascending puts the oldest message first, so appending and then
        // scrolling to the last item shows the newest. addAll appends to the list, so calling this
        // again would add entries that are already there. trialCode and Repository.userCode must
        // be non-null.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(
                MeetChatContentRequest(
                    trialCode!!,
                    Repository.userCode!!,
                    MeetChatContentRequest.Sort("create_time asc")
                )
            )
        )

        ServiceCreator.createByRx(TrailService::class.java)
            .queryTrialMeetChatByRx(requestBody)
            .compose(ECSUtils.rxud())
            .subscribe(object : Observer<MeetChatContentResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(meetChatContentResponse: MeetChatContentResponse) {
                    // A non-zero code is dropped without any message.
                    if (meetChatContentResponse.code == 0) {
                        chatList.addAll(meetChatContentResponse.result)
                        meetAdapter?.notifyDataSetChanged()
                        rv_chat.scrollToPosition(chatList.size - 1)
                    }
                }

                override fun onError(e: Throwable) {
                    AppUtils.showToast("获取聊天记录失败")
                }

                override fun onComplete() {
                }

            })
    }


    /**
     * Toggles between the attachment panel and the keyboard so only one is open at a time: closing
     * the panel raises the keyboard, and opening it hides the keyboard.
     */
    private fun setNavigationVisibility() {
        if (rv_navigation.visibility == View.VISIBLE) {
            rv_navigation.visibility = View.GONE
            //弹起键盘
            showKeyboard(et_content)
            et_content.requestFocus()
        } else {
            rv_navigation.visibility = View.VISIBLE
            hideKeyboard(et_content)
            rv_chat.requestFocus()
        }
    }

    /**
     * 显示输入法(弹出键盘)
     * @param view 本activity内任意view
     */
    fun showKeyboard(view: View) {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view is focused first because the input method shows only for the view that has
        // focus.
        view.requestFocus()
        imm.showSoftInput(view, 0)

    }

    /**
     * 屏幕更改了方向
     */
    fun setScreenOrientation(orientation: Int) {
        // Records the orientation and resizes the window to match it.
        this.position = orientation
        changeScreenSize(orientation)
    }

    /**
     * 收到云会议消息
     */
    fun receiveMsg(chatContent: SendMeetChatRequest.Context) {
        // Only messages for this dialog's trial are added; others are ignored. trialCode must be
        // non-null.
        if (chatContent.trialCode.equal(trialCode!!)) {
            chatList.add(
                MeetChatContentResponse.Result(
                    Gson().toJson(chatContent),
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    "",
                    arrayListOf(),
                    0,
                    1,
                    "",
                    "",
                    "",
                    "",
                    "",
                    arrayListOf(),
                    ""
                )
            )
            meetAdapter?.notifyItemInserted(chatList.size - 1)
            rv_chat.scrollToPosition(chatList.size - 1)
        }
    }

    /**
     * 选择图片回调发送
     */
    fun sendChoosedPicture(imgPath: String) {
        uploadFile(File(imgPath))
    }

    /**
     * 拍照回调发送
     */
    fun sendTakePhoto() {
        // Compresses the photo with a sampling factor of 4 before uploading; if the result is
        // null, nothing is sent.
        ECSUtils.imgSamplingCompressed(context, 4, imgFile!!)?.let { uploadFile(it) }
    }

    /**
     * 根据文件上传图片
     */
    fun uploadFile(file: File) {
        // Uploads the file as the multipart field "upfile" with a URL-encoded name. On code 0 with
        // a result list, it sends the first URL as a type 2 message, but only when getFileType
        // returns 2; any other type is dropped without a message. Code 0 with a null result, a
        // non-zero code, or an error each show a toast.
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //文件名进行URL编码
        val body = MultipartBody.Part.createFormData(
            "upfile",
            URLEncoder.encode(file.name, "utf-8"),
            requestFile
        )
        ServiceCreator.createByRx(ContactsService::class.java)
            .upLoadFileByRx(body).compose(ECSUtils.rxud())
            .subscribe(object : Observer<UpLoadFileResponseBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: UpLoadFileResponseBean) {
                    if (t.code == 0) {
                        if (t.result != null) {
                            if (ECSUtils.getFileType(t.result[0].fileUrl) == 2) {
                                sendMessage(2, t.result[0].fileUrl)
                            }
                        } else {
                            AppUtils.showToast("发送失败")
                        }
                    } else {
                        AppUtils.showToast("发送失败")
                    }
                }

                override fun onError(e: Throwable) {
                    AppUtils.showToast("发送失败")
                    //将错误的消息输出到txt文件
                    FileWriter(File(context.externalCacheDir, "error.txt")).use { fw -> fw.write(e.message) }
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Makes the window as wide as the display. In portrait, the height is the display height minus
     * the navigation bar height if there is one, or minus the status bar height if not; for
     * example, 1920 - 126 = 1794. In landscape, the window fills the full height.
     */
    private fun changeScreenSize(orientation: Int) {
        val statusBarHeight =
            ECSUtils.getStatusBarHeight(context)
        window?.let {
            val d = it.windowManager.defaultDisplay
            val p = it.attributes
            p.width = d.width
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                p.height = if (ECSUtils.checkDeviceHasNavigationBar(context)) {
                    d.height - ECSUtils.getNavigationBarHeight(context)
                }else{
                    d.height - statusBarHeight
                }
            } else {
                p.height = d.height
            }
            it.attributes = p
        }
    }

    /**
     * Like the one-argument version, but in portrait it always subtracts the status bar. While the
     * keyboard is up it also subtracts Repository.keyBoardHeight, which must be non-null; for
     * example, 1920 - 800 - 72 - 126 = 922. activity must also be non-null.
     */
    private fun changeScreenSize(orientation: Int, isShowKeyBoard: Boolean) {
        val statusBarHeight =
            ECSUtils.getStatusBarHeight(context)
        window?.let {
            val d = it.windowManager.defaultDisplay
            val p = it.attributes
            p.width = d.width
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isShowKeyBoard) {
                    p.height = if (ECSUtils.checkDeviceHasNavigationBar(context)) {
                        d.height - Repository.keyBoardHeight!! - statusBarHeight - ECSUtils.getNavigationBarHeight(
                            activity!!
                        )
                    } else {
                        d.height - Repository.keyBoardHeight!! - statusBarHeight
                    }
                } else {
                    p.height = if (ECSUtils.checkDeviceHasNavigationBar(context)) {
                        d.height - statusBarHeight - ECSUtils.getNavigationBarHeight(activity!!)
                    } else {
                        d.height - statusBarHeight
                    }
                }
            } else {
                p.height = d.height
            }
            it.attributes = p
        }
    }
}

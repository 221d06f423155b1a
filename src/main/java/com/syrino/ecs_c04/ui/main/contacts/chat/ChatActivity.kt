/*
 * A chat screen between the current user and the contact passed in the intent as "personChatBean".
 * All shared state lives in ChatViewModel: the message list, the extension grid items, the camera
 * file and URI, the pending scroll target and the upload flag. Text goes out through the
 * keyboard's send action, and LiveData results drive what happens next: a fetched history refills
 * the list, a successful send clears and refetches it, and an upload result leads to addCaseFile,
 * whose outcome shows a toast. The bottom bar switches between the text box, a voice bar and a
 * four-column grid. Choosing the album or camera item in that grid starts an activity whose result
 * is uploaded.
 */
package com.syrino.ecs_c04.ui.main.contacts.chat

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04.logic.model.PersonChatBean
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

/**
 * Handles clicks on the header and bottom-bar frames and item clicks from the navigation grid.
 * Every view is looked up again with findViewById each time it is used.
 */
open class ChatActivity : BaseActivity(), View.OnClickListener, NavigationAdapter.OnItemClickListener {

    private val TAG = "FXT ChatActivity"

    /**
     * Scoped to this activity through ViewModelProviders, so the list and camera fields outlive a
     * configuration change.
     */
    private val viewModel: ChatViewModel by lazy {
        ViewModelProviders.of(this).get(ChatViewModel::class.java)
    }

    /**
     * Both adapters are created in initView, and the ?. calls on them do nothing before that.
     */
    private var navigationAdapter: NavigationAdapter? = null

    private var chatAdapter: ChatAdapter? = null


    /**
     * The contact must be read from the intent before refreshChatContent runs at the end, because
     * the fetch needs its userCode.
     */
    override fun initView() {

        setContentView(R.layout.activity_chat)

        // 更多功能菜单
        findViewById<FrameLayout>(R.id.fl_more).visibility = View.VISIBLE

        findViewById<FrameLayout>(R.id.fl_more).setOnClickListener(this)

        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)

        // 语音/文字
        findViewById<FrameLayout>(R.id.fl_voice).setOnClickListener(this)

        // 扩展功能
        findViewById<FrameLayout>(R.id.fl_extend).setOnClickListener(this)

        // 聊天对象
        viewModel.personChatBean = intent.getSerializableExtra("personChatBean") as PersonChatBean?

        // 点击聊天列表收起键盘
        findViewById<RecyclerView>(R.id.rv_chat).setOnTouchListener { _, _ ->

            findViewById<RecyclerView>(R.id.rv_chat).isFocusable = true

            // Moving focus onto the list takes it away from et_content, together with hiding the
            // keyboard.
            findViewById<RecyclerView>(R.id.rv_chat).isFocusableInTouchMode = true

            findViewById<RecyclerView>(R.id.rv_chat).requestFocus()

            hideKeyboard(findViewById<EditText>(R.id.et_content))

            // Returning false leaves the touch unconsumed, so the list still scrolls.
            false
        }

        // Keeps the keyboard from sharing the screen with the grid or the bottom view: both hide
        // as soon as the text box gains focus.
        findViewById<EditText>(R.id.et_content).setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {

                findViewById<RecyclerView>(R.id.rv_navigation).visibility = View.GONE

                findViewById<View>(R.id.view_bottom).visibility = View.GONE
            }
        }

        // 点击编辑框键盘上的发送按钮发送消息
        findViewById<EditText>(R.id.et_content).setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEND){

                // Input is trimmed before the check and before sending, so "  " only shows the
                // toast and " hi " sends "hi".
                if (equal(findViewById<EditText>(R.id.et_content).text.toString().trim(),""))
                    showToast("发送的消息不能为空")
                else {

                    sendMessage(1, findViewById<EditText>(R.id.et_content).text.toString().trim())

                    findViewById<EditText>(R.id.et_content).setText("")
                }
            }

            // Returning true consumes every editor action, not only IME_ACTION_SEND.
            true
        }

        // 扩展功能列表
        viewModel.navigationList.clear()
        // The list is cleared first because a retained ViewModel would otherwise collect
        // duplicates. Order matters: onItemClick maps index 0 to the album and 1 to the camera.
        viewModel.navigationList.add(NavigationBean("照片", R.drawable.ic_photo))

        viewModel.navigationList.add(NavigationBean("拍摄", R.drawable.ic_take_photo))

        viewModel.navigationList.add(NavigationBean("视频", R.drawable.ic_video))

        navigationAdapter = NavigationAdapter(this, viewModel.navigationList)

        // With 4 columns, the three items fit in one row.
        val gridLayoutManager = GridLayoutManager(this, 4)

        findViewById<RecyclerView>(R.id.rv_navigation).layoutManager = gridLayoutManager

        findViewById<RecyclerView>(R.id.rv_navigation).adapter = navigationAdapter

        navigationAdapter?.addOnItemClickListener(this)

        // The adapter holds the same list object as viewModel.chatList, so changing that list and
        // then notifying is enough to update the screen.
        chatAdapter = ChatAdapter(this, viewModel.chatList)

        val linearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_chat).layoutManager = linearLayoutManager

        findViewById<RecyclerView>(R.id.rv_chat).adapter = chatAdapter

        // 滚动停止后，继续完成尚未到位的定位滚动
        findViewById<RecyclerView>(R.id.rv_chat).addOnScrollListener(object : RecyclerView.OnScrollListener(){

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Completes the third branch of smoothMoveToPosition. Once the first scroll stops,
                // the call is repeated with mToPosition, which is now on screen and can be aligned
                // to the top.
                if (viewModel.mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.mShouldScroll = false
                    smoothMoveToPosition(findViewById<RecyclerView>(R.id.rv_chat), viewModel.mToPosition)
                }
            }
        })

        // 获取聊天记录接口回调
        viewModel.chatContentResponseLiveData.observe(this, Observer {

            // A failed Result gives null here and is ignored without any message.
            val data = it.getOrNull()

            if (data != null) {

                // Only messages of type "chat" are shown. The list the adapter was built with is
                // refilled with the whole history, so notifyDataSetChanged is enough to redraw.
                viewModel.chatList.clear()
                data.forEach {msg ->

                    if (equal(msg.smsType,"chat"))

                        viewModel.chatList.add(msg)
                }

                chatAdapter?.notifyDataSetChanged()

            }
        })

        // 发送消息接口回调
        viewModel.sendMessageResponseLiveData.observe(this, Observer {

            val data = it.getOrNull()

            if (data != null){

                // A code of 0 means success, and any other code shows the failure toast.
                if (data.code == 0){

                    // On success the whole history is cleared and fetched again, without appending
                    // the sent message.
                    viewModel.chatList.clear()

                    refreshChatContent()
                }
                else {

                    showToast("发送失败")

                }
            }
        })

        // 上传文件接口回调
        viewModel.upLoadFileResponseLiveData.observe(this, Observer {

            val data = it.getOrNull()

            // A result already handled (delivered again to a recreated screen) adds nothing.
            if (data!= null && viewModel.upLoadFileAsked){
                // The flag is cleared before addCaseFile, so if the same result is observed again
                // it is skipped.
                viewModel.upLoadFileAsked = false

                // 文件类型可识别时添加至案件

                if (ECSUtils.getFileType(data[0].fileUrl) != -1){

                    // Only the first uploaded entry is added, by its name and code.
                    viewModel.addCaseFile(data[0].fileName, data[0].fileCode)
                }
            }
        })

        // 上传文件至案件回调
        viewModel.addCaseFileResponseLiveData.observe(this, Observer {

            val data = it.getOrNull()

            if (data != null){

                // The same code 0 convention decides between the two toasts.
                if (data.code == 0)

                    showToast("添加成功")
                else
                    showToast("添加失败")
            }
        })

        // Runs after all observers are attached. It does nothing if the contact or getUserCode()
        // is null.
        refreshChatContent()
    }

    override fun onClick(v: View?) {

        // Compares v with each freshly looked-up view and runs the first branch that matches.
        when(v){

            findViewById<FrameLayout>(R.id.fl_more) -> {

            }

            findViewById<FrameLayout>(R.id.fl_back) -> {

                finish()
            }

            findViewById<FrameLayout>(R.id.fl_voice) -> {

                setEditVisibility()
            }

            findViewById<FrameLayout>(R.id.fl_extend) -> {

                setNavigationVisibility()
            }
        }
    }

    // 点击拍照与照片回调
    override fun onItemClick(position: Int) {

        // Positions are indexes into navigationList as filled in initView.
        when(position){

            0 -> {
                choosePicture()
            }

            1 -> {
                takePhoto()
            }
        }
    }


    /**
     * 处理拍照与选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from takePhoto. The camera writes into viewModel.imgFile through
        // EXTRA_OUTPUT, so the result intent is not read, and the file is found through the
        // ViewModel even after recreation.
        if (resultCode == RESULT_OK && requestCode == 1) {

            // 调用相机返回时
            if (viewModel.imgUri != null) {

                // 压缩图片
                val file = ECSUtils.imgSamplingCompressed(this, 4, viewModel.imgFile!!)

                Log.d("FXT", "选择图片地址：$file")

                showToast("选择图片地址：$file")

                // ECS上传文件接口
                if (file != null) viewModel.upLoadFile(file)
            }
        }

        // Request code 2 comes from choosePicture. Its result arrives in the intent extras, hence
        // the null check on data.
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {

            // Only the first selected photo is used: its URI is converted to a path and wrapped in
            // a File for upload.
            val datas = data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)

            // 选择图片时返回
            val imgUrl = ECSUtils.uriToStringPath(datas!![0].uri)

            Log.d("FXT", "拍照图片地址：$imgUrl")

            showToast("拍照图片地址：$imgUrl")

            // ECS上传文件接口
            viewModel.upLoadFile(File(imgUrl))
        }
    }

    /**
     * 切换语音与文字
     */
    private fun setEditVisibility(){

        // Toggles between the text box and the voice bar, and hides the grid first. INVISIBLE
        // keeps each view's layout space. The icon shows the mode the next tap switches to.
        if (findViewById<RecyclerView>(R.id.rv_navigation).visibility == View.VISIBLE )

            findViewById<RecyclerView>(R.id.rv_navigation).visibility = View.GONE

        if (findViewById<EditText>(R.id.et_content).visibility == View.VISIBLE) {


            findViewById<EditText>(R.id.et_content).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.tv_send_voice).visibility = View.VISIBLE

            hideKeyboard(findViewById<EditText>(R.id.et_content))

            findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_keyboard)

        } else {

            findViewById<TextView>(R.id.tv_send_voice).visibility = View.INVISIBLE

            findViewById<EditText>(R.id.et_content).visibility = View.VISIBLE

            showKeyboard(findViewById<EditText>(R.id.et_content))

            findViewById<View>(R.id.view_bottom).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_voice)
        }
    }

    /**
     * 切换底部扩展功能
     */
    private fun setNavigationVisibility(){

        // 隐藏底部视图并恢复语音图标
        findViewById<View>(R.id.view_bottom).visibility = View.GONE

        // Opening or closing the grid always returns to text mode, so view_bottom hides and the
        // voice icon is restored.
        findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_voice)

        // 当切换到扩展功能列表时要收起语音条
        if (findViewById<TextView>(R.id.tv_send_voice).visibility == View.VISIBLE){

            findViewById<TextView>(R.id.tv_send_voice).visibility = View.INVISIBLE

            findViewById<EditText>(R.id.et_content).visibility = View.VISIBLE
        }

        // 显示/隐藏底部扩展功能列表时切换键盘
        if (findViewById<RecyclerView>(R.id.rv_navigation).visibility == View.VISIBLE){

            // Closing the grid gives focus back to et_content, which also triggers its focus
            // listener.
            findViewById<RecyclerView>(R.id.rv_navigation).visibility = View.GONE

            showKeyboard(findViewById<EditText>(R.id.et_content))

            findViewById<EditText>(R.id.et_content).requestFocus()
        }
        else{

            findViewById<RecyclerView>(R.id.rv_navigation).visibility = View.VISIBLE

            hideKeyboard(findViewById<EditText>(R.id.et_content))

            // Opening the grid moves focus to the root layout so the keyboard stays down.
            findViewById<ConstraintLayout>(R.id.constraintLayout).requestFocus()
        }

    }

    /**
     * 控制聊天列表滚动
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {

        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))

        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))

        when {
            position < firstItem -> // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳
                mRecyclerView.smoothScrollToPosition(position)

            position <= lastItem -> {

                // 跳转位置在第一个可见项之后，最后一个可见项之前,获取要跳转位置距离RecyclerView顶部有多远然后使用smoothScrollBy来滑动到指定位置
                val movePosition = position - firstItem

                // Keeps getChildAt within the attached children.
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {

                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }

            }
            // 如果要跳转的位置在最后一个可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置，
            // 再通过onScrollStateChanged控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            else -> {

                mRecyclerView.smoothScrollToPosition(position)

                // 记录需要跳转的位置
                viewModel.mToPosition = position

                // 标记需要执行跳转操作
                viewModel.mShouldScroll = true
            }
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto(){

        if (!ECSUtils.isFastDoubleClick()) {

            // The file is named with the current milliseconds in the app's external "img" folder,
            // and it is created before the camera writes to it.
            viewModel.imgFile = File(getExternalFilesDir("img"), "${System.currentTimeMillis()}.jpg")

            viewModel.imgFile?.createNewFile()

            viewModel.imgUri = if (Build.VERSION.SDK_INT >= 24)

                viewModel.imgFile?.let { FileProvider.getUriForFile(this, "com.syrino.ecs_c04_hlwft.fileProvider", it) }
            else
                viewModel.imgFile?.let { Uri.fromFile(it) }

            val intent = Intent("android.media.action.IMAGE_CAPTURE")

            intent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.imgUri)

            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1)
        }
    }

    /**
     * 选择图片
     */
    private fun choosePicture(){

        // Taps for which isFastDoubleClick returns true open nothing. takePhoto has the same
        // guard.
        if (!ECSUtils.isFastDoubleClick())

            // Request code 2 is matched in onActivityResult.
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .start(2)
    }

    /**
     * 获取聊天内容
     */
    private fun refreshChatContent(){

        viewModel.personChatBean?.let {

            val userCode = viewModel.getUserCode()

            // Argument order is (contact, self) here, while sendMessage passes (self, contact).
            userCode?.let {userCode -> viewModel.getChatContent(it.userCode, userCode) }
        }
    }

    /**
     * 发送消息
     * @param sendType  消息类型，1为文字
     * @param sendContent 发送的内容
     */
    private fun sendMessage(sendType: Int, sendContent: String){

        viewModel.personChatBean?.let {

            val userCode = viewModel.getUserCode()

            // Nothing is sent when the contact or the user code is null, and no message is shown.
            userCode?.let { userCode ->

                viewModel.sendMessage(sendType, sendContent, userCode, it.userCode)
            }

        }
    }
}

/*
 * Shows a person's name and avatar, taken from whichever of three serializable intent extras is
 * present, and lets the user add that person as a friend or open a chat with them. initView copies
 * the extras into the view model, fills the views and starts observing the add-friend result.
 * onClick sends each of the three buttons to its action. The add and chat actions run once for
 * every non-null extra, and a successful add posts a RefreshOrganizationBean on EventBus.
 */
package com.syrino.ecs_c04.ui.main.contacts.person

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.logic.model.PersonChatBean
import com.syrino.ecs_c04.logic.model.QueryPersonResponse
import com.syrino.ecs_c04.logic.model.RefreshOrganizationBean
import com.syrino.ecs_c04.ui.main.contacts.chat.ChatActivity
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

import org.greenrobot.eventbus.EventBus

class PersonInfoActivity : BaseActivity(), View.OnClickListener {
    private val viewModel by lazy { ViewModelProviders.of(this).get(PersonInfoViewModel::class.java) }

    override fun initView() {
        setContentView(R.layout.activity_person_info)
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_add_or_delete_friend).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_add_or_delete_friend).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_send_message).setOnClickListener(this)
        // Each extra is cast to a nullable type, so a missing key gives null; a value of another
        // type would throw ClassCastException.
        viewModel.personBean = intent.getSerializableExtra("personBean") as OrganizationResponse.Result?
        viewModel.searchPersonBean = intent.getSerializableExtra("searchPersonBean") as QueryPersonResponse.Result?
        viewModel.friendBean = intent.getSerializableExtra("friendBean") as FriendAndGroupResponse.Result?
        viewModel.personBean?.let {
            findViewById<TextView>(R.id.tv_name).text = it.name
            Glide.with(this).load(ECSUtils.getImgUrl(it.img)).into(findViewById<ImageView>(R.id.iv_head))
        }
        viewModel.searchPersonBean?.let {
            findViewById<TextView>(R.id.tv_name).text = it.name
            Glide.with(this).load(ECSUtils.getImgUrl(it.img)).into(findViewById<ImageView>(R.id.iv_head))
        }
        viewModel.friendBean?.let {
            findViewById<TextView>(R.id.tv_name).text = it.name
            Glide.with(this).load(ECSUtils.getImgUrl(it.img)).into(findViewById<ImageView>(R.id.iv_head))
        }
        // The observer is tied to this activity's lifecycle. A failed call makes getOrNull return
        // null and shows the generic failure toast. Code 0 means success, and any other code shows
        // the server's desc text.
        viewModel.addFriendResponseLiveData.observe(this, Observer { result ->
            val addFriendResponse = result.getOrNull()
            if (addFriendResponse != null) {
                if (addFriendResponse.code == 0) {
                    showToast("添加成功")
                    // Any EventBus subscriber for RefreshOrganizationBean is told to reload, so
                    // other screens can show the new friend.
                    EventBus.getDefault().post(RefreshOrganizationBean())
                } else {
                    showToast(addFriendResponse.desc)
                }
            } else {
                showToast("添加失败")
            }
        })
    }

    override fun onClick(v: View?) {
        // Buttons are matched by comparing the clicked view with fresh findViewById lookups, not
        // by id.
        if (v == findViewById<FrameLayout>(R.id.fl_back)) {
            finish()
        } else if (v == findViewById<FrameLayout>(R.id.fl_add_or_delete_friend)) {
            addFriend()
        } else if (v == findViewById<TextView>(R.id.tv_send_message)) {
            startChat()
        }
    }

    /**
     * Each non-null bean sends its own request, with its id as the user code and its name as the
     * friend mark.
     */
    private fun addFriend() {
        viewModel.personBean?.let {
            viewModel.addFriend(it.id, it.name)
        }
        viewModel.searchPersonBean?.let {
            viewModel.addFriend(it.id, it.name)
        }
        viewModel.friendBean?.let {
            viewModel.addFriend(it.id, it.name)
        }
    }

    /**
     * Each non-null bean starts its own ChatActivity carrying a PersonChatBean built from its id
     * and name.
     */
    private fun startChat() {
        viewModel.personBean?.let {
            startActivity(Intent(this, ChatActivity::class.java).also { intent ->
                intent.putExtra("personChatBean", PersonChatBean(it.id, it.name))
            })
        }
        viewModel.searchPersonBean?.let {
            startActivity(Intent(this, ChatActivity::class.java).also { intent ->
                intent.putExtra("personChatBean", PersonChatBean(it.id, it.name))
            })
        }
        viewModel.friendBean?.let {
            startActivity(Intent(this, ChatActivity::class.java).also { intent ->
                intent.putExtra("personChatBean", PersonChatBean(it.id, it.name))
            })
        }
    }

}

/*
 * Tests the contacts fragment mounted in a small host activity. It covers the organization tree
 * and frequent contacts, a refresh the server leaves unanswered, and opening the tree level by
 * level across a rotation. It also covers search by name, and adding a friend and then chatting: a
 * file arrives, a photo goes to the case, and a rotation must not repeat anything.
 */
package com.syrino.ecs_c04.ui.main.contacts

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.contacts.chat.ChatActivity
import com.syrino.ecs_c04.ui.main.contacts.person.PersonInfoActivity
import com.syrino.ecs_c04.ui.main.contacts.search.SearchPeopleActivity
import com.syrino.ecs_c04_hlwft.R
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsTest : AppTest() {
    /** No tab shows the contacts; this screen holds them for the test. */
    class ContactsHost : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme has to be set before super.onCreate for AppCompat to apply it to the
            // views.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fl_container })
            // commitNow attaches the fragment at once, so its views exist when the test first
            // looks them up.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, ContactsFragment()).commitNow()
        }
    }

    private fun contacts() {
        logIn()
        phone.launch(ContactsHost::class.java)
        run()
    }

    @Test
    fun theTreeAndTheFrequentContactsShow() {
        contacts()
        // find serves as the assertion here: a missing row makes it fail, which the runCatching
        // check further down relies on.
        for (row in listOf("组织架构", "东城区人民法院", "常用联系人", "王法官")) phone.find(row)
        // A refresh the server does not answer stops spinning too.
        backend.stop()
        // A drag down in four points, from y 60 to 500, starts the pull-to-refresh.
        phone.touch("swipe", 180f, 60f, 180f, 200f, 180f, 350f, 180f, 500f)
        run(2000)
        assertFalse((phone.find("swipe") as SwipeRefreshLayout).isRefreshing)
    }

    /**
     * Counts matches by splitting: n matches give n+1 pieces, so "x a x" split on "x" gives 3
     * pieces and a count of 2.
     */
    private fun shownTimes(text: String) = phone.describe().split(text).size - 1

    @Test
    fun theTreeOpensLevelByLevelAndBackGoesUp() {
        contacts()
        tap("东城区人民法院")
        phone.find("诉讼服务中心")
        tap("民一庭")
        phone.find("刘书记员")
        // Turned, the screen shows each level and row once.
        phone.rotate()
        run()
        // A view kept from before the rotation would show the row twice and make this 2.
        assertEquals(1, shownTimes("刘书记员"))
        assertEquals(1, shownTimes("诉讼服务中心"))
        phone.back()
        run()
        assertTrue(phone.shown() is com.syrino.ecs_c04.ui.main.contacts.organization.OrganizationActivity)
        assertTrue(runCatching { phone.find("刘书记员") }.isFailure)
    }

    @Test
    fun searchFindsByNameAndSaysWhenNone() {
        logIn()
        phone.launch(SearchPeopleActivity::class.java)
        phone.type("et_name", "李")
        run()
        phone.find("李四")
        phone.type("et_name", "钱")
        run()
        assertEquals("暂无搜索数据", toast())
    }

    @Test
    fun aPersonBecomesAFriendAndAMessageComesBackInTheChat() {
        contacts()
        tap("东城区人民法院")
        tap("民一庭")
        tap("刘书记员")
        assertTrue(phone.shown() is PersonInfoActivity)
        tap("fl_add_or_delete_friend")
        assertEquals("添加成功", toast())
        assertTrue(backend.friendsOf("U001").toString().contains("U101"))

        tap("tv_send_message")
        assertTrue(phone.shown() is ChatActivity)
        phone.type("et_content", "请问何时开庭？")
        (phone.find("et_content") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEND)
        run(2000)
        phone.find("请问何时开庭？")
        // single() also fails unless exactly one message reached the backend.
        assertEquals("U101", backend.messages.single().get("target").asString)

        // A file in the conversation shows as text; a photo goes to the case; turned, the screen
        // shows each message and extension once and adds nothing to the case again.
        backend.messages.add(JsonObject().apply {
            // The file message nests its own contentType 3 and the file name inside the content
            // string.
            addProperty("content", "{\"contentType\":3,\"content\":\"起诉状.pdf\"}")
            addProperty("contentType", 3)
            addProperty("smsType", "chat")
            addProperty("src", "U101")
            addProperty("target", "U001")
        })
        phone.type("et_content", "收到")
        (phone.find("et_content") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEND)
        run(2000)
        phone.find("起诉状.pdf")
        tap("fl_extend")
        tap("拍摄")
        run(3000)
        assertEquals(1, backend.dossier.size())
        phone.rotate()
        run(2000)
        // Still one after the rotation: recreating the screen must not upload the photo again.
        assertEquals(1, backend.dossier.size())
        assertEquals(3, phone.shown()!!.findViewById<RecyclerView>(R.id.rv_chat)!!.adapter!!.itemCount)
        assertEquals(3, phone.shown()!!.findViewById<RecyclerView>(R.id.rv_navigation)!!.adapter!!.itemCount)
    }
}

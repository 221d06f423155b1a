/*
 * Checks the hearing's chat screen, which opens from the more button of the hearing. Tests choose
 * recipients through the spinner with toggle and send text with send, then read what reached
 * backend.meetChats. Incoming messages are pushed through the backend and then looked up by their
 * text. Recipients start all ticked, so unticking names narrows or empties the set that is sent.
 */
package com.syrino.ecs_c04.ui.meet.chat

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.gson.JsonObject
import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.meet.ImageViewPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetChatTest : AppTest() {
    private fun openChat() {
        joinHearing()
        tap("btn_more")
        run(2000)
        assertTrue(phone.shown() is MeetChatActivity)
    }

    /**
     * Types the text and fires IME_ACTION_SEND on the input, the same path as the keyboard's send
     * key. The two-second run gives the request time to reach the backend.
     */
    private fun send(text: String) {
        phone.type("et_content", text)
        (phone.find("et_content") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEND)
        run(2000)
    }

    /** Touching the spinner focuses it and opens its list, where names tick or untick; the list closes when the input takes the focus. */
    private fun toggle(vararg names: String) {
        phone.find("textSpinner").requestFocus()
        run()
        for (name in names) tap(name)
        // Touching the input moves the focus there.
        phone.shown()!!.findViewById<EditText>(com.syrino.ecs_c04_hlwft.R.id.et_content)!!.requestFocus()
        run()
    }

    /**
     * Builds an incoming chat line in which only the trial code, type and text vary; the trial
     * code decides whether the open chat shows it.
     */
    private fun line(trialCode: String, contentType: Int, content: String) = JsonObject().apply {
        addProperty("contentType", contentType)
        addProperty("content", content)
        addProperty("srcImg", "")
        addProperty("srcssdwmc", "审判长")
        addProperty("srcname", "王法官")
        addProperty("trialCode", trialCode)
        addProperty("destName", "")
        addProperty("type", "all")
    }

    @Test
    fun aTextGoesToTheChosenPartyAndShows() {
        openChat()
        // Both parties start ticked, so unticking one name leaves the other as the only recipient.
        // That one shows in the spinner and is sent as the single code U002 in destCode.
        toggle("王法官")
        assertEquals("李四", text("textSpinner"))
        send("请看证据一")
        phone.find("请看证据一")
        // single() fails on zero messages and on more than one, so exactly one send must reach the
        // backend.
        val sent = backend.meetChats.single()
        assertEquals("[U002]", sent.get("destCode").asString)
        assertTrue(sent.get("context").asString.contains("请看证据一"))
    }

    @Test
    fun withoutARecipientNothingIsSent() {
        openChat()
        // Unticking both names empties the recipients, so the send must stop at a toast before any
        // request is made.
        toggle("李四", "王法官")
        send("请看证据一")
        assertEquals("请选择人员", toast())
        assertTrue(backend.meetChats.isEmpty())
    }

    @Test
    fun aPhotoIsUploadedSentAndOpensInThePreview() {
        openChat()
        tap("iv_extend")
        tap("拍照")
        run(3000)
        // The context field is a JSON string of its own; its content holds the path where the
        // photo was stored after upload.
        val url = com.google.gson.JsonParser.parseString(backend.meetChats.single().get("context").asString)
            .asJsonObject.get("content").asString
        assertTrue(url, url.startsWith("/userfiles/") && url.endsWith(".jpg"))
        tap("iv_img")
        assertTrue(phone.shown() is ImageViewPreviewActivity)
    }

    @Test
    fun onlyThisTrialsIncomingMessagesShow() {
        openChat()
        backend.push("U001", "meetChat", line("T004", 1, "别的庭审"))
        backend.push("U001", "meetChat", line("T001", 1, "请原告陈述"))
        run(2000)
        phone.find("请原告陈述")
        // find throws when no view carries the text, so a failure here proves the other trial's
        // line shows nowhere.
        assertTrue(runCatching { phone.find("别的庭审") }.isFailure)
    }
}

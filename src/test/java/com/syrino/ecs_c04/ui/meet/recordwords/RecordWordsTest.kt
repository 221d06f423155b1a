package com.syrino.ecs_c04.ui.meet.recordwords

import android.webkit.WebView
import com.syrino.ecs_c04.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordWordsTest : AppTest() {
    @Test
    fun theHearingsRecordShowsItsHtml() {
        joinHearing()
        tap("btn_share_screen")
        run(2000)
        assertTrue(phone.shown() is RecordWordsActivity)
        val html = shadowOf(phone.find("webView") as WebView).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("审判长：现在开庭。"))
    }

    @Test
    fun aTrialWithoutRecordSaysSo() {
        joinHearing("13800000002", "(2026)京0101民初4号")
        tap("btn_share_screen")
        run(2000)
        assertEquals("暂时还没有笔录", toast())
    }
}

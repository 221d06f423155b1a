/*
 * Checks the hearing record screen, reached from the hearing's btn_share_screen button. The record
 * arrives as HTML in a WebView, and html reads the data last loaded into it. New record text added
 * through the backend shows after a manual refresh, and after six seconds once auto refresh is on.
 * A trial with no record only shows a toast.
 */
package com.syrino.ecs_c04.ui.meet.recordwords

import android.webkit.WebView
import com.google.gson.JsonObject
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
        // The opening text comes from the record the test backend already holds for trial T001.
        assertTrue(html().contains("审判长：现在开庭。"))

        // The clerk writes on: 刷新 shows it, and so does 自动刷新 without a tap.
        clerkWrites("<p>书记员：现在宣读法庭纪律。</p>")
        tap("tv_refresh")
        assertTrue(html().contains("现在宣读法庭纪律"))
        // rb switches on auto refresh; the six-second run gives it time to load the next record
        // without a tap.
        tap("rb")
        clerkWrites("<p>审判长：休庭。</p>")
        run(6000)
        assertTrue(html().contains("休庭"))
    }

    /**
     * Reads the data of the last loadDataWithBaseURL call, so it reflects only the newest load of
     * the page.
     */
    private fun html() = shadowOf(phone.find("webView") as WebView).lastLoadDataWithBaseURL.data

    private fun clerkWrites(content: String) = backend.addRecord(JsonObject().apply {
        addProperty("trialCode", "T001")
        addProperty("content", content)
    })

    @Test
    fun aTrialWithoutRecordSaysSo() {
        // A second account with another trial, for which the backend holds no record.
        joinHearing("13800000002", "(2026)京0101民初4号")
        tap("btn_share_screen")
        run(2000)
        assertEquals("暂时还没有笔录", toast())
    }
}

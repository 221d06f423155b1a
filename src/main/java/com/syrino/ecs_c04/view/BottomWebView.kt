package com.syrino.ecs_c04.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can jump to the end of its page, where the newest part of the record is.
 */
class BottomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    fun scrollToBottom() {
        scrollTo(0, (contentHeight * scale).toInt() - height)
    }
}

package com.syrino.ecs_c04.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that opens a list below it when tapped; the list's rows handle their own taps.
 */
class TextSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val popup = ListPopupWindow(context)

    var adapter: ListAdapter? = null
        set(value) {
            field = value
            popup.setAdapter(value)
        }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setOnClickListener { showList() }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) showList() else popup.dismiss()
    }

    private fun showList() {
        if (adapter != null && !popup.isShowing) {
            popup.anchorView = this
            popup.show()
        }
    }

    /**
     * Without the underline the text reads as a plain label.
     */
    fun setHideUnderline(hide: Boolean) {
        paint.isUnderlineText = !hide
        invalidate()
    }
}

/*
 * Keeps every text, the cancel visibility and both listeners in fields, so they outlive the time
 * before the layout exists. update() copies those fields into the views, and it runs after each
 * setter and once at the end of onCreate. The listeners are read only when a button is clicked, so
 * their setters need no update.
 */
package com.syrino.ecs_c04.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.syrino.ecs_c04_hlwft.R

/**
 * A question with a confirm and a cancel button; either button runs its listener and closes the
 * dialog. The setters may be called before or after show().
 */
class ChooseDialog(context: Context) : Dialog(context) {
    private var titleText: String? = null
    private var messageText: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var cancelVisibility = View.VISIBLE
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background leaves the dialog_choose layout as the only visible
        // frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_choose)
        // The listener, if any, runs first, and the dialog closes whether or not one is set.
        findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener {
            confirmListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
        update()
    }

    private fun update() {
        // Before setContentView the title is not found, so update() returns and the values stay in
        // the fields until onCreate applies them.
        val title = findViewById<TextView>(R.id.tv_dialog_title) ?: return
        title.text = titleText
        // A null or empty title hides the title view instead of showing a blank line.
        title.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_dialog_message).text = messageText
        // A null confirm or cancel text keeps whatever text the layout gives the button.
        confirmText?.let { findViewById<TextView>(R.id.tv_dialog_confirm).text = it }
        cancelText?.let { findViewById<TextView>(R.id.tv_dialog_cancel).text = it }
        findViewById<TextView>(R.id.tv_dialog_cancel).visibility = cancelVisibility
    }

    fun setTitleText(text: String?): ChooseDialog {
        titleText = text
        update()
        return this
    }

    fun setMessageText(text: String?): ChooseDialog {
        messageText = text
        update()
        return this
    }

    fun setConfirmText(text: String?): ChooseDialog {
        confirmText = text
        update()
        return this
    }

    fun setCancelText(text: String?): ChooseDialog {
        cancelText = text
        update()
        return this
    }

    fun setCancelButtonVisibility(visibility: Int): ChooseDialog {
        cancelVisibility = visibility
        update()
        return this
    }

    fun setConfirmClickListener(listener: View.OnClickListener?): ChooseDialog {
        confirmListener = listener
        return this
    }

    fun setCancelClickListener(listener: View.OnClickListener?): ChooseDialog {
        cancelListener = listener
        return this
    }
}

/*
 * Holds the text in a field so that setText works both before and after the dialog is created;
 * onCreate puts the stored text into the layout.
 */
package com.syrino.ecs_c04.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.syrino.ecs_c04_hlwft.R

/**
 * Shows the text of the court's voice broadcast while it plays.
 */
class VoiceBroadcastTextDialog(context: Context) : Dialog(context) {
    private var text: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_voice_broadcast)
        findViewById<TextView>(R.id.tv_broadcast_text).text = text
    }

    fun setText(text: String?) {
        this.text = text
        // Before onCreate the view lookup yields null, and the text is only stored.
        findViewById<TextView>(R.id.tv_broadcast_text)?.text = text
    }
}

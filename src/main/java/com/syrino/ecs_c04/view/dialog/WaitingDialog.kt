/*
 * A dialog with a transparent window that spins an image endlessly while shown, starting the
 * animation when its content is created and cancelling it when dismissed.
 */
package com.syrino.ecs_c04.view.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.syrino.ecs_c04_hlwft.R

class WaitingDialog(context:Context):Dialog(context) {
    private var objectAnimator: ObjectAnimator ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_waiting)
        startAnimator()
    }
    private fun startAnimator(){
        // Rotates the image through a half turn and then a full turn, one turn every 2000 ms at
        // constant speed, restarting forever.
        objectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv), View.ROTATION, 0f, 180f, 360f)
        objectAnimator?.setDuration(2000)
        objectAnimator?.interpolator = LinearInterpolator()
        objectAnimator?.repeatMode = ObjectAnimator.RESTART
        objectAnimator?.repeatCount = ObjectAnimator.INFINITE
        objectAnimator?.start()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops the infinite animator once the dialog is gone.
        objectAnimator?.cancel()
    }
}

package com.syrino.ecs_c04.ui.meet.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * The hearing's video area. It reports the user's gestures as type codes: 0 drag (transX/transY
 * since the finger went down), 17 finger up, 3 swipe to the next page, 4 to the previous one,
 * 11 pinching (factor since the pinch began), then 9 zoomed in or 10 zoomed out, 13 tap (transY
 * is the tap's y).
 */
class GestureDetectorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnGestureListener {
        fun onGesture(type: Int, factor: Float, transX: Float, transY: Float)
    }

    private var listener: OnGestureListener? = null
    private var pinchFactor = 1f
    private var pinching = false

    fun setOnGestureListener(listener: OnGestureListener?) {
        this.listener = listener
    }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onGesture(13, 1f, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (pinching || e1 == null) return false
            listener?.onGesture(0, 1f, e2.x - e1.x, e2.y - e1.y)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            if (pinching || e1 == null || abs(vx) < abs(vy)) return false
            listener?.onGesture(if (vx < 0) 3 else 4, 1f, e2.x - e1.x, e2.y - e1.y)
            return true
        }
    })

    private val scales = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            pinching = true
            pinchFactor = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            pinchFactor *= detector.scaleFactor
            listener?.onGesture(11, pinchFactor, 0f, 0f)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            listener?.onGesture(if (pinchFactor >= 1f) 9 else 10, pinchFactor, 0f, 0f)
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scales.onTouchEvent(event)
        gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (!pinching) listener?.onGesture(17, 1f, 0f, 0f)
            pinching = false
        }
        return true
    }
}

/*
 * A vertical LinearLayout that follows a vertical drag by setting its own top margin and goes back
 * to rest on release; onLayout caches the params the touch handler edits, and each move is
 * measured from the y recorded on down.
 */
package com.syrino.ecs_c04.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout

class DampingView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val TAG = "DampingView"
    private var layoutParams: ViewGroup.MarginLayoutParams? = null
    private var touchSlop: Int = 0
    private var yDown: Float = 0.toFloat()

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        orientation = LinearLayout.VERTICAL
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The parent must give MarginLayoutParams, or this cast throws.
        layoutParams = getLayoutParams() as ViewGroup.MarginLayoutParams?
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.getAction()) {
            MotionEvent.ACTION_DOWN -> yDown = event!!.rawY
            MotionEvent.ACTION_MOVE -> {
                val moveHeight = event!!.rawY - yDown
                // Moves within the touch slop are ignored, so a tap does not shift the view.
                if (Math.abs(moveHeight) < touchSlop) {
                    return false
                }
                // The view follows the finger at half the drag distance
                layoutParams?.topMargin = moveHeight.toInt() / 2
                // A 100 px drag gives a top margin of 50; dragging up gives a negative one.
                setLayoutParams(layoutParams)
            }
            MotionEvent.ACTION_UP -> {
                layoutParams?.topMargin = 0
                setLayoutParams(layoutParams)
            }
        }
        return true
    }
}

/*
 * Computes a popup's top-left corner from the anchor's position in its window, the popup's size
 * and the chosen sides, then shows it there.
 */
package com.syrino.ecs_c04.ui.meet.view

import android.view.View
import android.widget.PopupWindow

/**
 * A popup placed against its anchor: vertically 0 centre, 1 above, 2 below, 3 top edges, 4
 * bottom edges; horizontally 0 centre, 1 left of, 2 right of, 3 left edges, 4 right edges.
 */
class RelativePopupWindow(contentView: View) : PopupWindow(contentView) {

    fun showOnAnchor(anchor: View, vertPos: Int, horizPos: Int, x: Int, y: Int, fitInScreen: Boolean) {
        isClippingEnabled = fitInScreen
        val content = contentView
        // The popup is not laid out yet, so its content is measured unconstrained to learn the
        // size it wants.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // A width or height of zero or below falls back to the measured size.
        val w = if (width > 0) width else content.measuredWidth
        val h = if (height > 0) height else content.measuredHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Example: anchor at x 100 and 200 wide, popup 80 wide, horizPos 0 gives left = 100 + (200
        // - 80) / 2 = 160. Value 3 and unknown values keep the anchor's left edge.
        val left = location[0] + x + when (horizPos) {
            0 -> (anchor.width - w) / 2
            1 -> -w
            2 -> anchor.width
            4 -> anchor.width - w
            else -> 0
        }
        val top = location[1] + y + when (vertPos) {
            0 -> (anchor.height - h) / 2
            1 -> -h
            2 -> anchor.height
            4 -> anchor.height - h
            else -> 0
        }
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, left, top)
    }
}

/*
 * Records finger strokes into one Path that onDraw paints with a round black 8-pixel stroke. Each
 * touch down starts a new stroke and each move extends it, so strokes add up until reset() empties
 * the path. finish() and save() both paint that path onto a fresh white bitmap the size of the
 * view; one hands the bitmap to the callback and the other writes it out.
 */
package com.syrino.ecs_c04.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.FileOutputStream
import java.io.IOException

/**
 * A pad to sign on with a finger. finish() hands the drawing to the callback as a bitmap; save()
 * writes it as a PNG; reset() clears it.
 */
class SignatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface ISignatureCallBack {
        fun onSignCompeleted(view: View, bitmap: Bitmap)
    }

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var callBack: ISignatureCallBack? = null

    fun setSignatureCallBack(callBack: ISignatureCallBack?) {
        this.callBack = callBack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    /**
     * Returning true for every event, down included, keeps the move events coming; other actions,
     * such as up, only redraw.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    private fun bitmap(): Bitmap {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out yields a 1 by 1
        // bitmap instead of an exception.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }

    @Throws(IOException::class)
    fun save(path: String) {
        FileOutputStream(path).use { bitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun reset() {
        path.reset()
        invalidate()
    }

    fun finish() {
        // With no callback set, the bitmap is not even built, because the safe call skips
        // evaluating its argument.
        callBack?.onSignCompeleted(this, bitmap())
    }
}

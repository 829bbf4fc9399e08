/*
 * Draws a green outline around the first detected face in camera frames. updateFrame can be called
 * off the UI thread: it stores the frame size and the latest MakeupCam.FrameInfo under a lock,
 * then schedules a redraw. onDraw reads the same state under that lock, fits the frame inside the
 * view while keeping its aspect ratio, and scales the face rectangle to that fitted area.
 */
package com.ibm.youcamsdk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvivel.perfectlib.MakeupCam

class FaceRectView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val lock = Object()
    private val faceBounds = RectF()
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameInfo: MakeupCam.FrameInfo? = null

    init {
        paint.color = Color.GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
    }

    fun updateFrame(width: Int, height: Int, frameInfo: MakeupCam.FrameInfo) {
        synchronized(lock) {
            val orientation = context.resources.configuration.orientation
            // In landscape the incoming width and height are stored swapped.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                frameWidth = height
                frameHeight = width
            } else {
                frameWidth = width
                frameHeight = height
            }
            this.frameInfo = frameInfo
        }
        // postInvalidate works from any thread, so callbacks that are not on the UI thread can
        // trigger a redraw.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // Nothing is drawn until updateFrame has supplied a positive size, which also keeps
            // the divisions below away from zero.
            if (frameWidth <= 0 || frameHeight <= 0) return
            val frameInfo = frameInfo
            if (frameInfo == null || frameInfo.faceCount <= 0) return
            var width = width.toFloat()
            var height = height.toFloat()
            var xOffset = 0f
            var yOffset = 0f
            // Letterbox the frame inside the view, keeping its aspect ratio
            if (width / height > frameHeight.toFloat() / frameWidth) {
                xOffset = (width - height / frameWidth * frameHeight) / 2
                width -= 2 * xOffset
            } else {
                // For example, a 1080x1920 view with frameWidth 720 and frameHeight 1280 gives
                // yOffset (1920 - 607.5) / 2 = 656.25 and a fitted height of 607.5.
                yOffset = (height - width / frameHeight * frameWidth) / 2
                height -= 2 * yOffset
            }
            val faceRect = frameInfo.faceRect
            // This indexed assignment calls RectF.set(left, top, right, bottom). Only the first
            // face is drawn, and its edges are multiplied by the fitted size, so they are treated
            // as fractions of the frame.
            faceBounds[faceRect!![0].left * width, faceRect[0].top * height, faceRect[0].right * width] = faceRect[0].bottom * height
            canvas.save()
            // The shift moves the rectangle into the letterbox, and restore undoes it for any
            // later drawing.
            canvas.translate(xOffset, yOffset)
            canvas.drawRect(faceBounds, paint)
            canvas.restore()
        }
    }

    companion object {
        private const val TAG = "FaceRectView"
    }
}

/*
 * Draws a translucent black layer over the whole view, clears the rectangle held in d out of it,
 * and strokes an L-shaped mark at each of that rectangle's four corners. b stores a new rectangle
 * and asks for a redraw, and onDraw draws only while d is set. The paints are built once in init,
 * and the transfer mode on fillPaint is switched during each draw.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.getbouncer.cardscan.base.d0_2
import resources.R
import util.DimensionUtils

/**
 * Darkens the camera preview outside the scan area and marks the corners of that area.
 */
class CardCornersOverlay(context: Context, attrs: AttributeSet?) : d0_2(context, attrs) {

    /**
     * Sets the stroke width to half of toPx of this value and the corner overshoot to a quarter of
     * it.
     */
    private val cornerOffsetDp = 6
    private val fillPaint: Paint
    private val strokePaint: Paint
    private var cornerLength: Int = 0

    init {
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.FILL
            alpha = 192
        }

        strokePaint = Paint().apply {
            color = context.resources.getColor(R.color.cardscan_corners_klarna_inapp_sdk)
            style = Paint.Style.STROKE
            strokeWidth = DimensionUtils.toPx(cornerOffsetDp) * 0.5f
        }

        // With a software layer, the transfer mode set in onDraw acts on the pixels this view
        // draws itself.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    // Stores the scan area and recomputes the corner length before redrawing.
    override fun b(rect: RectF, i: Int) {
        d = rect
        // Fixed at toPx(20) whatever the rectangle's size, so the corner marks do not scale with
        // the scan area.
        cornerLength = DimensionUtils.toPx(20)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (d != null) {
            // Add dark overlay
            fillPaint.xfermode = null
            // The reset just above matters because the previous draw left g on fillPaint; without
            // it this fill would be drawn with g instead of normal blending.
            canvas.drawPaint(fillPaint)
            // Set the X fermode to clear the rectangle identified in the d rectangle.
            fillPaint.xfermode = g
            // Place a rectangle to cut the overlay in the scan result box
            canvas.drawRect(d, fillPaint)

            val cornerLength = this.cornerLength
            // For each corner, e gets bounds that start one toPx(1) outside d's corner and have
            // cornerLength sides. Each stroke runs cornerOffset (half the stroke width) past the
            // outer corner, so the two legs of a mark overlap at the joint. Example: if toPx(1) is
            // 3, toPx(6) is 18 and d.left is 100, then cornerLength is 60, e spans x 97 to 157,
            // and strokes are 9 wide with a 4.5 overshoot.
            val cornerOffset = DimensionUtils.toPx(cornerOffsetDp) * 0.25f

            // Top left corner
            var left = d.left - DimensionUtils.toPx(1)
            var top = d.top - DimensionUtils.toPx(1)
            e.run {
                this.left = left
                this.top = top
                right = left + cornerLength
                bottom = top + cornerLength
            }
            canvas.drawLine(e.left, e.bottom, e.left, e.top - cornerOffset, strokePaint)
            canvas.drawLine(e.right, e.top, e.left - cornerOffset, e.top, strokePaint)

            // Top right corner
            left = d.right + DimensionUtils.toPx(1) - cornerLength
            top = d.top - DimensionUtils.toPx(1)
            e.run {
                this.left = left
                this.top = top
                right = left + cornerLength
                bottom = top + cornerLength
            }
            canvas.drawLine(e.right, e.bottom, e.right, e.top - cornerOffset, strokePaint)
            canvas.drawLine(e.right + cornerOffset, e.top, e.left, e.top, strokePaint)

            // Bottom right corner
            left = d.right + DimensionUtils.toPx(1) - cornerLength
            // For the bottom corners, e is moved up by cornerLength so that its bottom edge sits
            // one toPx(1) below d.bottom.
            top = d.bottom + DimensionUtils.toPx(1) - cornerLength
            e.run {
                this.left = left
                this.top = top
                right = left + cornerLength
                bottom = top + cornerLength
            }
            canvas.drawLine(e.right, e.bottom + cornerOffset, e.right, e.top, strokePaint)
            canvas.drawLine(e.right + cornerOffset, e.bottom, e.left, e.bottom, strokePaint)

            // Bottom left corner
            left = d.left - DimensionUtils.toPx(1)
            top = d.bottom + DimensionUtils.toPx(1) - cornerLength
            e.run {
                this.left = left
                this.top = top
                right = left + cornerLength
                bottom = top + cornerLength
            }
            canvas.drawLine(e.left, e.bottom + cornerOffset, e.left, e.top, strokePaint)
            canvas.drawLine(e.right, e.bottom, e.left - cornerOffset, e.bottom, strokePaint)
        }
    }
}

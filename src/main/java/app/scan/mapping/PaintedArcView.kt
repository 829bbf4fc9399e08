/*
 * Draws a filled, anti-aliased pie inside rectF: four quarter wedges, one per color, when exactly
 * four colors are given, otherwise one full disc in the first color.
 */
package app.scan.mapping

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class PaintedArcView(
    context: Context,
    val rectF : RectF,
    colors: List<Int>
) : View(context) {

    var paints : MutableList<Paint> = mutableListOf()

    init {
        colors.forEach { color ->
            var singlePaint = Paint().apply {
                style = Paint.Style.FILL
                isAntiAlias = true
                setColor(color)
            }
            paints.add(singlePaint)
        }
    }

    override fun onDraw(canvas:Canvas) {
        super.onDraw(canvas)
        if (paints.size == 4) {
            // Angles start at three o'clock and sweep clockwise with the center included, so
            // paints[0] fills the lower-right quarter.
            canvas?.drawArc(rectF, 0f, 90f, true, paints[0])
            canvas?.drawArc(rectF, 90f, 90f, true, paints[1])
            canvas?.drawArc(rectF, 180f, 90f, true, paints[2])
            canvas?.drawArc(rectF, 270f, 90f, true, paints[3])
        } else {
            canvas?.drawArc(rectF, 0f, 360f, true, paints[0])
        }
    }
}

/*
 * Returns a new ARGB_8888 copy of an image with a logo drawn in its bottom-right corner, scaled to
 * 40 percent of the image width. The source bitmap is only read.
 */
package camera.scan

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import resources.DrawableIds

object WatermarkDrawer {

    fun addWatermark(source: Bitmap, res: Resources): Bitmap {
        val w = source.width
        val h = source.height

        val ratioSize = 0.4f

        val margin = 20f

        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

        val canvas = Canvas(result)
        // The anti-alias and bitmap-filter flags smooth the scaled logo when it is drawn.
        canvas.drawBitmap(source, 0f, 0f, paint)

        val m = Matrix()
        val watermark = BitmapFactory.decodeResource(res, DrawableIds.sally_logo_watermark)

        // Scale the watermark to a fraction of the image width, keeping its aspect ratio
        val dw: Float = w.toFloat() * ratioSize / watermark.width
        val dh: Float = dw
        m.postScale(dw, dh)

        // The logo's bounds are mapped through the scale so that its drawn size can be measured.
        val rect = RectF(0f, 0f, watermark.width.toFloat(), watermark.height.toFloat())

        // Place it in the bottom-right corner, inset by the margin
        m.mapRect(rect)
        // Example: for a 1000x800 image and a 200x50 logo, the scale is 2, the rect becomes
        // 400x100, and the logo is placed at (580, 680).
        m.postTranslate(w.toFloat() - rect.width() - margin,
                h.toFloat() - rect.height() - margin)

        canvas.drawBitmap(watermark, m, paint)
        // The decoded logo is recycled only after drawing, since the result keeps its own pixels.
        watermark.recycle()

        return result
    }
}

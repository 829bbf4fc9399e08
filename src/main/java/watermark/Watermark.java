/*
 * When the shared enabled flag is set, stamps a centred "DEVELOPER MODE" caption onto the given
 * bitmap, sizing the text from the bitmap's smaller side and drawing it as a single-line layout.
 */
package watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;

public final class Watermark {
    /**
     * Volatile so that a change made on one thread is seen by drawing threads without locking.
     */
    public static volatile boolean enabled;

    public static void drawWatermark(Bitmap bmp) {
        if(!enabled) {
            return;
        }

        String text = "DEVELOPER MODE";

        // Scales with the smaller side: a 256x512 bitmap gives 256 * 0.63 * 30 / 256 = 18.9.
        float textSize = Math.min(bmp.getWidth(), bmp.getHeight()) * 0.63f * 30.0f / 256;

        final TextPaint mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setFilterBitmap(true);
        mTextPaint.setLinearText(true);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setStrokeJoin(Paint.Join.BEVEL);
        mTextPaint.setColor(0xffff6363);
        mTextPaint.setShadowLayer(4f, 0f, 0f, 0xffffffff);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setTextSize(textSize);

        BoringLayout.Metrics metrics = BoringLayout.isBoring(text, mTextPaint);
        BoringLayout textLayout = BoringLayout.make(
            text,
            mTextPaint,
            0, // do not care this value since not using this value to layout.
            Layout.Alignment.ALIGN_NORMAL,
            0,
            0,
            metrics,
            false
        );

        // Centres the measured text width horizontally and places the layout's top at 15% of the
        // height.
        float sx = (bmp.getWidth() - metrics.width) * 0.5f;
        float sy = bmp.getHeight() * 0.15f;

        // Drawing goes straight into bmp, so the bitmap must be mutable; setBitmap(null)
        // afterwards detaches it from the canvas.
        Canvas canvas = new Canvas(bmp);
        canvas.translate(sx, sy);
        textLayout.draw(canvas);
        canvas.setBitmap(null);
    }
}

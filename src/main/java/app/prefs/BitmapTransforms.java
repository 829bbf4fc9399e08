/*
 * Static helpers that copy a bitmap into RGB_565, mirror bitmaps or raw pixel arrays horizontally,
 * and recycle bitmaps while ignoring failures. flipPixels chains the others: it loads pixels into
 * a fresh bitmap, mirrors it through flipHorizontal, reads the result back and recycles both
 * bitmaps.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapTransforms
{
    public static Bitmap toRgb565Copy(final Bitmap input, final boolean shouldOutputSizeBeEven)
    {
        int width = input.getWidth();
        int height = input.getHeight();

        // Each odd dimension grows by one, so 101x50 becomes 102x50. The source is then drawn
        // stretched to fill the larger rectangle, not padded.
        if (shouldOutputSizeBeEven)
        {
            if (width % 2 == 1)
            {
                ++width;
            }

            if (height % 2 == 1)
            {
                ++height;
            }
        }

        final Bitmap output = BitmapUtils.createBitmap(width, height, Bitmap.Config.RGB_565);

        new Canvas(output).drawBitmap(input,
            new Rect(0, 0, input.getWidth(), input.getHeight()),
            new Rect(0, 0, output.getWidth(), output.getHeight()),
            createPaint());

        return output;
    }

    public static Paint createPaint()
    {
        // Bitmap filtering smooths the stretched draw in toRgb565Copy when a dimension grew.
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public static final void recycleQuietly(final Bitmap bitmap)
    {
        // Null or already recycled bitmaps are skipped, and any exception from recycle is
        // swallowed, so callers may call this unconditionally.
        if (bitmap != null && !bitmap.isRecycled())
        {
            try
            {
                bitmap.recycle();
            }
            catch (final Exception e)
            {
                //ignore
            }
        }
    }

    /**
     * Mirrors the given pixels horizontally and writes the result back into the array, starting at index 0.
     */
    public static void flipPixels(final int[] pixels, final int width, final int height, final Bitmap.Config config, final int offset, final int stride, final int x, final int y)
    {
        final Bitmap actualBitmap;
        final Bitmap pixelsSourceBitmap;

        actualBitmap = pixelsSourceBitmap = BitmapUtils.createBitmap(width, height, config);

        actualBitmap.setPixels(pixels, offset, stride, x, y, width, height);
        final Bitmap transformed = flipHorizontal(pixelsSourceBitmap);


        // Output is written densely from index 0 with a stride equal to the width, ignoring the
        // caller's offset and stride. For example, a 4x2 input fills pixels[0..7], so the array
        // must hold width times height entries.
        transformed.getPixels(pixels, 0, transformed.getWidth(), 0, 0, transformed.getWidth(), transformed.getHeight());
        recycleQuietly(transformed);
        recycleQuietly(pixelsSourceBitmap);
    }

    public static Bitmap flipHorizontal(final Bitmap bitmap)
    {
        final Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return BitmapUtils.createMatrixBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

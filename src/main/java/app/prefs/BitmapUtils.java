/*
 * Creates bitmaps through the platform factory methods and turns a null result into a
 * BitmapCreationException, so callers get either a bitmap or an error. It also holds shared decode
 * options and a describe helper for log messages. The static initializer sets those options and
 * logs a warning when NativeLoader reports its libraries not loaded.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.common.NativeLoader;

/**
 * Utilities for getting {@link android.graphics.Bitmap}.
 */
public final class BitmapUtils
{
    /**
     * This instance is public and mutable, so a change made by one caller affects every later user
     * of these options.
     */
    public static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
    static
    {
        OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;
        OPTIONS.inMutable = true;
        OPTIONS.inPreferQualityOverSpeed = true;
        if (!NativeLoader.isLoaded())
        {
            Logger.warn("Bitmaps", "Could not load native libraries.");
        }
    }

    /**
     * Creates a new <i>non-null</i> <i>mutable</i> bitmap with specified color config. The bitmap pixels will be initialized to transparent (would be all zero).
     *
     * @throws BitmapCreationException if the underlying {@link Bitmap#createBitmap} call returned null.
     */
    public static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config)
    {
        return checkNotNull(Bitmap.createBitmap(width, height, config), width + "x" + height + " " + config);
    }

    public static Bitmap createMatrixBitmap(final Bitmap source, final int x, final int y, final int w, final int h, final Matrix m, final boolean filter)
    {
        return checkNotNull(Bitmap.createBitmap(source, x, y, w, h, m, filter), w + "x" + h + "+" + x + "+" + y + " matrix:" + m + " filter:" + filter);
    }

    /**
     * The dbg text, for example "100x50 RGB_565", goes into the error message to show which
     * request failed.
     */
    private static Bitmap checkNotNull(Bitmap bitmap, String dbg)
    {
        if (bitmap == null)
        {
            throw new BitmapCreationException("Bitmap.createBitmap() returns null: " + dbg);
        }
        return bitmap;
    }

    public static String describe(final Bitmap bitmap)
    {
        // Returns the string "null" for a null bitmap instead of throwing.
        return bitmap != null ?
            bitmap + " [" +
                bitmap.getWidth() + "x" + bitmap.getHeight() + ", "
                + "config=" + bitmap.getConfig() + ", "
                + "hasAlpha=" + bitmap.hasAlpha() + ", "
                + "isRecycled=" + bitmap.isRecycled() + ", "
                + "isMutable=" + bitmap.isMutable()
                + "]" : "null";
    }

    /**
     * Because it subclasses OutOfMemoryError, handlers for that error also catch it, while catch
     * (Exception) blocks do not.
     */
    public static class BitmapCreationException extends OutOfMemoryError
    {
        public BitmapCreationException(final String detailMessage)
        {
            super(detailMessage);
        }
    }
}

package bitmaps;

import android.graphics.Bitmap;

/**
 * Checks on the bitmaps the SDK hands back.
 */
public final class BitmapChecks {
    private BitmapChecks() {
    }

    /**
     * A result bitmap must be there and not recycled; otherwise IllegalStateException.
     */
    public static Bitmap validate(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalStateException("The result bitmap is null.");
        }
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("The result bitmap is recycled.");
        }
        return bitmap;
    }
}

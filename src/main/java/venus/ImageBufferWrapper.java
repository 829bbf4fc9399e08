package venus;

import android.graphics.Bitmap;

import com.renvivel.perfectlib.jniproxy.ImageBuffer;

/**
 * Holds the engine image buffer that a render starts from. The buffer stays its owner's: release()
 * frees it only when the wrapper was made owning it.
 */
public final class ImageBufferWrapper {
    private final ImageBuffer imageBuffer;
    private final boolean owned;

    public ImageBufferWrapper(ImageBuffer imageBuffer) {
        this(imageBuffer, false);
    }

    public ImageBufferWrapper(ImageBuffer imageBuffer, boolean owned) {
        this.imageBuffer = imageBuffer;
        this.owned = owned;
    }

    public ImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public long getWidth() {
        return imageBuffer.getWidth();
    }

    public long getHeight() {
        return imageBuffer.getHeight();
    }

    /**
     * Copies the pixels into the bitmap, which must have the buffer's size.
     */
    public void copyToBitmap(Bitmap bitmap) {
        imageBuffer.copyTo(bitmap);
    }

    public void release() {
        if (owned) {
            imageBuffer.release();
        }
    }
}

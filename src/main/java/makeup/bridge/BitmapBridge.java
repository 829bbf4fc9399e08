/*
 * Moves pixels between ARGB_8888 Android bitmaps and native ImageBuffer objects. attachBitmap
 * wraps a bitmap's pixels in a buffer labelled Format32bppRGBA, and each such handle is meant to
 * end in releaseHandle, which detaches before it releases. exportBitmap goes the other way: it
 * attaches a fresh bitmap, fills it through copyPixels and releases the handle even if copying
 * throws. The swap methods change channel order in place and raise IllegalStateException when the
 * native call reports failure.
 */
package makeup.bridge;

import android.graphics.Bitmap;

import app.prefs.BitmapUtils;

import com.renvivel.perfectlib.jniproxy.ImageBuffer;

import types.PixelFormat;

public final class BitmapBridge {

    @SuppressWarnings("WeakerAccess")
    public static ImageBuffer attachBitmap(final Bitmap bitmap) {
        checkArgb8888(bitmap);
        final ImageBuffer sourceIB = new ImageBuffer(PixelFormat.Format32bppRGBA);
        // On a failed attach, the new buffer is released before the exception is thrown, so the
        // caller never receives a half-made handle.
        if (!sourceIB.attachAndroidBitmap(bitmap)) {
            sourceIB.release();
            throw new IllegalStateException("Couldn't attach to bitmap. " + BitmapUtils.describe(bitmap));
        }
        return sourceIB;
    }

    public static void releaseHandle(final ImageBuffer imageBuffer) {
        imageBuffer.detachAndroidBitmap();
        imageBuffer.release();
    }

    public static void copyPixels(final ImageBuffer src, final ImageBuffer dst) {
        // The attached output in exportBitmap is always labelled RGBA. An RGBA source therefore
        // takes the plain copy, and a BGRA source takes the swapping path.
        if (src.getPixelFormat() == dst.getPixelFormat()) {
            ImageBuffer.copyImageBufferTo(src, dst, null);
        } else {
            swapChannelsInto(src, dst);
        }
    }

    /**
     * <p>注意, 交换字节时会修改源像素值.</p>
     */
    public static ImageBuffer attachAndSwap(final Bitmap bitmap) {
        final ImageBuffer asIB = attachBitmap(bitmap);
        swapColorChannel(asIB);
        return asIB;
    }

    /**
     * 交换字节后释放 image buffer.
     */
    public static void swapAndRelease(final ImageBuffer bitmapImage) {
        // Swaps before releasing, mirroring attachAndSwap, so the bitmap's pixels get a second
        // swap while the bitmap is still attached.
        swapColorChannel(bitmapImage);
        releaseHandle(bitmapImage);
    }

    public static void swapChannelsInto(final ImageBuffer src, final ImageBuffer dst) {
        if (!ImageBuffer.swapColorChannelTo(src, dst)) {
            throw new IllegalStateException("SwapColorChannel() failed.");
        }
    }

    /**
     * @param srcImage 32-bit RGBA or BGRA image buffer
     */
    public static Bitmap exportBitmap(final ImageBuffer srcImage) {
        checkRgba(srcImage);

        final Bitmap output = BitmapUtils.createBitmap((int) srcImage.getWidth(),
                (int) srcImage.getHeight(), Bitmap.Config.ARGB_8888);
        final ImageBuffer output_ib = attachBitmap(output);
        try {
            copyPixels(srcImage, output_ib);
        } finally {
            // Released in a finally block so that a failed copy still detaches and frees the
            // handle; the returned Bitmap has no buffer attached.
            releaseHandle(output_ib);
        }

        return output;
    }

    private static void checkArgb8888(final Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("The bitmap config is " + bitmap.getConfig() + ". But it must be ARGB_8888.");
        }
    }

    /**
     * <p>注意, 交换字节时会修改源像素值.</p>
     */
    public static void swapColorChannel(final ImageBuffer imageBuffer) {
        if (!ImageBuffer.swapColorChannel(imageBuffer)) {
            throw new IllegalStateException("SwapColorChannel() failed.");
        }
    }

    private static void checkRgba(final ImageBuffer srcImage) {
        // The byte-width check runs first, so a 3-byte buffer fails with the bpp message before
        // its format is examined.
        if (srcImage.getBytesPerPixel() != 4) {
            throw new IllegalArgumentException("Unsupported bpp " + srcImage.getBytesPerPixel() + ". Expected 4.");
        }

        final PixelFormat fmt = srcImage.getPixelFormat();
        if (fmt != PixelFormat.Format32bppBGRA &&
            fmt != PixelFormat.Format32bppRGBA) {
            throw new IllegalArgumentException("Unsupported PixelFormat " + fmt +
                ". Only RGBA and BGRA 32-bit are supported..");
        }
    }
}

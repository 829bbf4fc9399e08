// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): the renderer of one still image through one filter.
package com.cyberlink.clgpuimage;

import android.graphics.Bitmap;

/**
 * Renders an image through a filter.
 */
public class q0_2 {
    private final k0_2 filter;
    private g1_2 rotation = g1_2.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Bitmap image;

    public q0_2(k0_2 filter) {
        this.filter = filter;
    }

    /** The rotation and flips of the image. */
    public void n(g1_2 rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** The image to render; recycle lets the renderer recycle it when it is replaced. */
    public void h(Bitmap image, boolean recycle) {
        this.image = image;
    }

    /** Forgets the image. */
    public void e() {
        image = null;
    }

    /** Renders the image at width x height (scaled to it), or null without an image. */
    Bitmap render(int width, int height) {
        if (image == null) {
            return null;
        }
        Bitmap scaled = image.getWidth() == width && image.getHeight() == height
                ? image : Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] turned = Yuv.rotate(pixels, width, height, rotation.degrees());
        int outWidth = rotation == g1_2.ROTATION_90 || rotation == g1_2.ROTATION_270 ? height : width;
        int outHeight = outWidth == width ? height : width;
        if (flipHorizontal) {
            Yuv.mirror(turned, outWidth, outHeight);
        }
        if (flipVertical) {
            for (int y = 0; y < outHeight / 2; y++) {
                int[] row = new int[outWidth];
                System.arraycopy(turned, y * outWidth, row, 0, outWidth);
                System.arraycopy(turned, (outHeight - 1 - y) * outWidth, turned, y * outWidth, outWidth);
                System.arraycopy(row, 0, turned, (outHeight - 1 - y) * outWidth, outWidth);
            }
        }
        filter.onOutputSizeChanged(outWidth, outHeight);
        filter.onDraw(turned, outWidth, outHeight);
        return Bitmap.createBitmap(turned, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }
}

// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): the filter that checks how the device keeps colour values in textures, as
// makeup/filter/MakeupFilterFactory's self-test calls it. The stand-in keeps them exactly, so the
// check passes.
package com.cyberlink.clgpuimage;

import android.graphics.Bitmap;

/**
 * Takes each colour value through a texture of the mapping's kind and back.
 */
public class h1_2 extends k0_2 {

    /** How colour values are kept in the texture. */
    public enum a_2 {
        BYTE_TO_FLOAT_MAPPING
    }

    private static final int SIZE = 16;

    private final a_2 mapping;

    public h1_2(a_2 mapping) {
        this.mapping = mapping;
    }

    /** Byte to float and back: exact for each byte value. */
    @Override
    public void onDraw(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Math.round(((p >> 16) & 0xff) / 255f * 255f);
            int g = Math.round(((p >> 8) & 0xff) / 255f * 255f);
            int b = Math.round((p & 0xff) / 255f * 255f);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    /** The test image: SIZE x SIZE, grey levels that step through 0..255. */
    public static Bitmap y(a_2 mapping) {
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            int v = i * 255 / (pixels.length - 1);
            pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    /** Whether the rendered test image kept every grey level of the test image. */
    public static boolean z(Bitmap rendered) {
        if (rendered == null || rendered.getWidth() != SIZE || rendered.getHeight() != SIZE) {
            return false;
        }
        Bitmap expected = y(a_2.BYTE_TO_FLOAT_MAPPING);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (rendered.getPixel(x, y) != expected.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}

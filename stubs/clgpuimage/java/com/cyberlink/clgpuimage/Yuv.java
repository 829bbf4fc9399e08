// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the colour
// conversion its shaders do, here on the CPU.
package com.cyberlink.clgpuimage;

/**
 * NV21 to ARGB, and turning a frame upright.
 */
final class Yuv {
    private Yuv() {
    }

    /**
     * Converts an NV21 frame (the Y plane, then V and U interleaved at half size) to opaque ARGB
     * pixels with the BT.601 rule. A buffer shorter than width * height * 3 / 2 reads its missing
     * bytes as 0 (luma) and 128 (chroma).
     */
    static int[] toArgb(byte[] nv21, int width, int height) {
        int[] out = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int yIndex = y * width + x;
                int luma = yIndex < nv21.length ? nv21[yIndex] & 0xff : 0;
                int uvIndex = uvRow + (x & ~1);
                int v = uvIndex < nv21.length ? (nv21[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < nv21.length ? (nv21[uvIndex + 1] & 0xff) - 128 : 0;
                int r = clamp(Math.round(luma + 1.402f * v));
                int g = clamp(Math.round(luma - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(luma + 1.772f * u));
                out[yIndex] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    /** Turns pixels of width x height clockwise by 0, 90, 180 or 270 degrees (others count as 0). */
    static int[] rotate(int[] pixels, int width, int height, int degrees) {
        if (degrees != 90 && degrees != 180 && degrees != 270) {
            return pixels;
        }
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                if (degrees == 90) {
                    out[x * height + (height - 1 - y)] = p;
                } else if (degrees == 180) {
                    out[(height - 1 - y) * width + (width - 1 - x)] = p;
                } else {
                    out[(width - 1 - x) * height + y] = p;
                }
            }
        }
        return out;
    }

    /** Flips pixels of width x height left to right, in place. */
    static void mirror(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width / 2; x++) {
                int t = pixels[row + x];
                pixels[row + x] = pixels[row + width - 1 - x];
                pixels[row + width - 1 - x] = t;
            }
        }
    }

    /**
     * Blends colour (its RGB) over the pixels of the rectangle [left, right) x [top, bottom) of a
     * frame width wide, with weight 0..1; the rectangle is cut to the frame.
     */
    static void blend(int[] pixels, int width, int height, int left, int top, int right, int bottom, int colour, float weight) {
        if (weight <= 0) {
            return;
        }
        float w = Math.min(weight, 1f);
        int cr = (colour >> 16) & 0xff;
        int cg = (colour >> 8) & 0xff;
        int cb = colour & 0xff;
        for (int y = Math.max(top, 0); y < Math.min(bottom, height); y++) {
            for (int x = Math.max(left, 0); x < Math.min(right, width); x++) {
                int i = y * width + x;
                int p = pixels[i];
                int r = Math.round(((p >> 16) & 0xff) * (1 - w) + cr * w);
                int g = Math.round(((p >> 8) & 0xff) * (1 - w) + cg * w);
                int b = Math.round((p & 0xff) * (1 - w) + cb * w);
                pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}

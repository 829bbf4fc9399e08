// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the face contour of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws face contour on each face: its colour over the sides of the face.
 */
public final class CLMakeupLiveFaceContourFilter {
    /** The regions face contour covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {0.00f, 0.35f, 0.08f, 0.80f, 0.92f, 0.35f, 1.00f, 0.80f};

    /** The face contour of one face. */
    public static class LiveFaceContourMetadata extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveFaceContourFilter() {
    }
}

// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the blush of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws blush on each face: its colour over the cheeks.
 */
public final class CLMakeupLiveBlushFilter {
    /** The regions blush covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {0.12f, 0.50f, 0.32f, 0.65f, 0.68f, 0.50f, 0.88f, 0.65f};

    /** The blush of one face. */
    public static class LiveBlushMakeupdata extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveBlushFilter() {
    }
}

// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the eye contacts of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws eye contacts on each face: its colour over the irises.
 */
public final class CLMakeupLiveEyeContactFilter {
    /** The regions eye contacts covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {0.27f, 0.38f, 0.33f, 0.42f, 0.67f, 0.38f, 0.73f, 0.42f};

    /** The eye contacts of one face. */
    public static class LiveEyeContactMetadata extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveEyeContactFilter() {
    }
}

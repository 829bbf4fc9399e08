// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the eye makeup of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws eye makeup on each face: its colour over the eyelids, the lashes' along the lash lines.
 */
public final class CLMakeupLiveEyeFilter {
    /** The regions eye makeup covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {0.18f, 0.30f, 0.42f, 0.37f, 0.58f, 0.30f, 0.82f, 0.37f};

    /** The lash lines, under the eyelids, in the same form. */
    static final float[] LASH_REGIONS = {0.18f, 0.355f, 0.42f, 0.385f, 0.58f, 0.355f, 0.82f, 0.385f};

    /** The eye makeup of one face, and the eyelashes (or mascara) drawn over it. */
    public static class LiveEyeMakeupMetadata extends LiveMakeupMetadata {
        public final LiveMakeupMetadata lashes = new LiveMakeupMetadata();

        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
            lashes.drawRegions(pixels, width, height, face, LASH_REGIONS);
        }
    }

    private CLMakeupLiveEyeFilter() {
    }
}

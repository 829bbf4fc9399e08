// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the lip liner of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws lip liner on each face: its colour over the edges of the lips.
 */
public final class CLMakeupLiveLiplinerFilter {
    /** The regions lip liner covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {0.30f, 0.69f, 0.70f, 0.71f, 0.30f, 0.84f, 0.70f, 0.86f};

    /** The lip liner of one face. */
    public static class LiplinerData extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveLiplinerFilter() {
    }
}

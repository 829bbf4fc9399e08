// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the hair dye of the
// live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws hair dye on each face: its colour over the hair, a band above the face.
 */
public final class CLMakeupLiveHairDyeFilter {
    /** The regions hair dye covers, as fractions of the face rect: left, top, right, bottom each. */
    static final float[] REGIONS = {-0.10f, -0.50f, 1.10f, 0.00f};

    /** The hair dye of one face. */
    public static class HairDyeData extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveHairDyeFilter() {
    }
}

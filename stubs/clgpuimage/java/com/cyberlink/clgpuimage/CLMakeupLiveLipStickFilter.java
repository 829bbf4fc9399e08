// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the lipstick
// of the live makeup filter, its blend modes and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws lipstick on each face: its colour over the lips.
 */
public final class CLMakeupLiveLipStickFilter {
    /** The lips, as fractions of the face rect: left, top, right, bottom. */
    static final float[] REGIONS = {0.30f, 0.70f, 0.70f, 0.85f};

    /** How the lipstick colour is laid on the lips; the stand-in lays each alike. */
    public enum BlendMode {
        BRIGHT, THICK, GLOSS, HIGH_GLOSS, WET_PEARLIZED, METALLIC, HOLOGRAPHIC
    }

    /** The lipstick of one face. */
    public static class LipstickData extends LiveMakeupMetadata {
        public BlendMode blendMode = BlendMode.BRIGHT;

        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            drawRegions(pixels, width, height, face, REGIONS);
        }
    }

    private CLMakeupLiveLipStickFilter() {
    }
}

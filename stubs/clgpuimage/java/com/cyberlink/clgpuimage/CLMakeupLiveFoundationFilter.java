// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the
// foundation of the live makeup filter and its per-face metadata.
package com.cyberlink.clgpuimage;

/**
 * Draws foundation on each face: its colour over the face, at a quarter of its intensity.
 */
public final class CLMakeupLiveFoundationFilter {
    /** The face without its edges, as fractions of the face rect. */
    static final float[] REGIONS = {0.10f, 0.10f, 0.90f, 0.95f};

    /** The foundation of one face. */
    public static class LiveFoundationData extends LiveMakeupMetadata {
        void draw(int[] pixels, int width, int height, CLMakeupLiveFilter.LiveFrameInformation face) {
            int full = intensity;
            intensity = full / 4;
            try {
                drawRegions(pixels, width, height, face, REGIONS);
            } finally {
                intensity = full;
            }
        }
    }

    /** The mesh the foundation is drawn on; the stand-in draws on the face rect. */
    public static class LiveFoundationMeshData {
    }

    private CLMakeupLiveFoundationFilter() {
    }
}

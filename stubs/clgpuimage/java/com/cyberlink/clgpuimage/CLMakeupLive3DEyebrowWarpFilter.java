// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the 3-D eyebrow warp of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws 3-D eyebrow warp on each face.
 */
public final class CLMakeupLive3DEyebrowWarpFilter {

    /** The 3-D eyebrow warp of one face. */
    public static class LiveEyebrowWarp3DMetadata {
        public boolean enabled;
    }

    private CLMakeupLive3DEyebrowWarpFilter() {
    }
}

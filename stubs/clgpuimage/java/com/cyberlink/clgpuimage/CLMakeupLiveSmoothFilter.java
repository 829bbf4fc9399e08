// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the skin
// smoothing of the live makeup filter and its per-face metadata. The stand-in keeps the level and
// draws nothing.
package com.cyberlink.clgpuimage;

/**
 * Smooths the skin of each face.
 */
public final class CLMakeupLiveSmoothFilter {

    /** The smoothing of one face. */
    public static class LiveSmoothMetadata {
        public boolean enabled;
        public int level;
    }

    private CLMakeupLiveSmoothFilter() {
    }
}

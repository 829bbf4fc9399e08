// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the 3-D eyebrows of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws 3-D eyebrows on each face.
 */
public final class CLMakeupLive3DEyebrowFilter {

    /** The 3-D eyebrows of one face. */
    public static class LiveEyebrow3DMetadata {
        public boolean enabled;
    }

    private CLMakeupLive3DEyebrowFilter() {
    }
}

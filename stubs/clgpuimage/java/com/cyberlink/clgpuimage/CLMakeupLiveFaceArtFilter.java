// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the face art of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws face art on each face.
 */
public final class CLMakeupLiveFaceArtFilter {

    /** The face art of one face. */
    public static class LiveFaceArtMetadata {
        public boolean enabled;
    }

    private CLMakeupLiveFaceArtFilter() {
    }
}

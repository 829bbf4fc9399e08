// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the face reshaping of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws face reshaping on each face.
 */
public final class CLMakeupLiveFaceReshapeFilter {

    /** The face reshaping of one face. */
    public static class LiveFaceReshapeMetadata {
        public boolean enabled;
    }

    private CLMakeupLiveFaceReshapeFilter() {
    }
}

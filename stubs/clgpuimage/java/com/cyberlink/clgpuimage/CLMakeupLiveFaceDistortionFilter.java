// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the face distortion of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws face distortion on each face.
 */
public final class CLMakeupLiveFaceDistortionFilter {

    /** The face distortion of one face. */
    public static class LiveFaceDistortionMetadata {
        public boolean enabled;
    }

    private CLMakeupLiveFaceDistortionFilter() {
    }
}

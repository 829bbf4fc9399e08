// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the 3-D objects of the
// live makeup filter and its per-face metadata. The stand-in draws none.
package com.cyberlink.clgpuimage;

/**
 * Draws 3-D objects on each face.
 */
public final class CLMakeupLive3DFilter {

    /** The 3-D objects of one face. */
    public static class LiveObject3DMetadata {
        public boolean enabled;
    }

    private CLMakeupLive3DFilter() {
    }
}

// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the scale
// modes of a camera frame in its view, as com.renvivel.perfectlib.CameraView names them.
package com.cyberlink.clgpuimage;

/**
 * How a camera frame is placed in the view that shows it.
 */
public final class FrameRenderer {
    /** How a camera frame is scaled to the view. */
    public enum ScaleMode {
        /** The whole frame is shown, scaled to fit inside the view. */
        CENTER_INSIDE_CAMERA_YUV_BUFFER,
        /** The frame is scaled to fill the view and cropped. */
        CENTER_CROP_CAMERA_YUV_BUFFER,
        /** The frame is stretched to the view on both axes. */
        FIT_XY_CAMERA_YUV_BUFFER
    }

    private FrameRenderer() {
    }
}

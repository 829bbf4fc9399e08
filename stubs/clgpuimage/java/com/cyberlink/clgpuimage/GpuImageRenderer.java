// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the renderer
// that a GpuImageSurfaceView draws with.
package com.cyberlink.clgpuimage;

/**
 * The renderer of one view: a GPUImage bound to its view.
 */
public class GpuImageRenderer extends GPUImage {
    private final GpuImageSurfaceView view;

    public GpuImageRenderer(GpuImageSurfaceView view) {
        this.view = view;
    }

    public GpuImageSurfaceView getView() {
        return view;
    }
}

// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): a filter of
// the render chain. The stand-in renders on the CPU: a filter is handed each frame as ARGB pixels,
// row by row, and changes them in place.
package com.cyberlink.clgpuimage;

/**
 * One step of the render chain. The base filter passes the frame through unchanged.
 */
public class GlFilter {
    private int outputWidth;
    private int outputHeight;
    private boolean initialized;

    /** Prepares the filter; called by the renderer before the first frame. */
    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Releases the filter; a later frame initializes it again. */
    public void destroy() {
        initialized = false;
    }

    /** The size of the frames the filter draws from now on. */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Draws one frame: pixels holds width * height ARGB values, row by row.
     */
    public void onDraw(int[] pixels, int width, int height) {
    }
}

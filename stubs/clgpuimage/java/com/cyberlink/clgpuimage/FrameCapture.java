// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the capture
// of the frame on screen, as a picture is taken from it.
package com.cyberlink.clgpuimage;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the frame a renderer shows.
 */
public final class FrameCapture {

    /**
     * A captured frame: a copy of its ARGB pixels, row by row, and the face points the filter drew
     * it with (empty when it found no face).
     */
    public static final class Frame {
        public int[] pixels;
        public int width;
        public int height;
        public List<PointF> points = new ArrayList<>();
        public long timestamp;
    }

    private FrameCapture() {
    }

    /**
     * Copies the frame the renderer shows, with the face points its live makeup filter knows;
     * null before the first frame.
     */
    public static Frame capture(GPUImage renderer) {
        FramePipeline.Frame shown = renderer.getLastFrame();
        if (shown == null) {
            return null;
        }
        Frame frame = new Frame();
        frame.pixels = shown.getPixels().clone();
        frame.width = shown.getWidth();
        frame.height = shown.getHeight();
        frame.timestamp = shown.getTimestamp();
        GlFilter filter = renderer.getFilter();
        frame.points = filter instanceof CLMakeupLiveFilter
                ? ((CLMakeupLiveFilter) filter).getFacePoints()
                : Collections.<PointF>emptyList();
        return frame;
    }
}

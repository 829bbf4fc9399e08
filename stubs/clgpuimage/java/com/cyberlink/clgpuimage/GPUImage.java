// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the renderer
// that takes the camera's frames through the filter chain. The stand-in renders on the CPU: an NV21
// camera frame becomes ARGB pixels (turned upright by its orientation, mirrored when it is
// mirrored), the filter draws over them, and the result is kept as the frame on screen, which
// FrameCapture reads and each frame sink is handed.
package com.cyberlink.clgpuimage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes camera frames through the current filter.
 */
public class GPUImage {
    private volatile GlFilter filter = new GlFilter();
    private volatile FrameRenderer.ScaleMode scaleMode = FrameRenderer.ScaleMode.CENTER_INSIDE_CAMERA_YUV_BUFFER;
    private final List<FramePipeline.Sink<? super FramePipeline.Frame>> sinks = new CopyOnWriteArrayList<>();
    private FramePipeline.Frame lastFrame;
    private FramePipeline.Frame lastSourceFrame;
    private long frameCount;

    public void setFilter(GlFilter filter) {
        this.filter = filter != null ? filter : new GlFilter();
    }

    public GlFilter getFilter() {
        return filter;
    }

    public void setScaleMode(FrameRenderer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public FrameRenderer.ScaleMode getScaleMode() {
        return scaleMode;
    }

    /** Each rendered frame is handed to the sink too, until it is removed. */
    public void addFrameSink(FramePipeline.Sink<? super FramePipeline.Frame> sink) {
        sinks.add(sink);
    }

    public void removeFrameSink(FramePipeline.Sink<? super FramePipeline.Frame> sink) {
        sinks.remove(sink);
    }

    /**
     * Renders one NV21 camera frame of width x height. orientation (0, 90, 180 or 270) is how far
     * the frame is turned clockwise to stand upright; mirrored flips it left to right after that.
     * Returns the rendered frame.
     */
    public FramePipeline.Frame onPreviewFrame(byte[] nv21, int width, int height, boolean mirrored, int orientation, long timestamp) {
        int[] argb = Yuv.toArgb(nv21, width, height);
        int outWidth = width;
        int outHeight = height;
        if (orientation == 90 || orientation == 270) {
            outWidth = height;
            outHeight = width;
        }
        int[] upright = Yuv.rotate(argb, width, height, orientation);
        if (mirrored) {
            Yuv.mirror(upright, outWidth, outHeight);
        }
        return render(upright, outWidth, outHeight, timestamp);
    }

    /**
     * Renders ARGB pixels of width x height (row by row) through the filter, as a frame that
     * reached the renderer as a picture rather than from the camera.
     */
    public synchronized FramePipeline.Frame render(int[] pixels, int width, int height, long timestamp) {
        GlFilter current = filter;
        if (!current.isInitialized()) {
            current.init();
        }
        if (current.getOutputWidth() != width || current.getOutputHeight() != height) {
            current.onOutputSizeChanged(width, height);
        }
        lastSourceFrame = new FramePipeline.Frame.Builder()
                .setPixels(pixels.clone(), width, height)
                .setTimestamp(timestamp)
                .build();
        current.onDraw(pixels, width, height);
        FramePipeline.Frame frame = new FramePipeline.Frame.Builder()
                .setPixels(pixels, width, height)
                .setTimestamp(timestamp < 0 ? frameCount : timestamp)
                .build();
        frameCount++;
        lastFrame = frame;
        for (FramePipeline.Sink<? super FramePipeline.Frame> sink : sinks) {
            sink.accept(frame);
        }
        return frame;
    }

    /** The frame on screen, or null before the first. */
    public synchronized FramePipeline.Frame getLastFrame() {
        return lastFrame;
    }

    /** The frame on screen as it was before the filter drew it, or null before the first. */
    public synchronized FramePipeline.Frame getLastSourceFrame() {
        return lastSourceFrame;
    }

    /** How many frames were rendered. */
    public synchronized long getFrameCount() {
        return frameCount;
    }

    /** Forgets the frame on screen, as a view that is cleared. */
    public synchronized void clear() {
        lastFrame = null;
        lastSourceFrame = null;
    }
}

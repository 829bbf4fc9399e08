// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the view that
// shows the rendered camera frames. The stand-in is a plain SurfaceView; its render thread (the
// "GL thread" of the real view) is one worker thread that runs the queued events in order.
package com.cyberlink.clgpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A camera view drawn by a GpuImageRenderer on its own render thread.
 */
public class GpuImageSurfaceView extends SurfaceView {
    /** The renderer of this view. */
    protected final GpuImageRenderer gpuImage;

    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public GpuImageSurfaceView(Context context) {
        super(context);
        gpuImage = new GpuImageRenderer(this);
    }

    public GpuImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GpuImageRenderer(this);
    }

    /** Runs the event on the render thread, after the events queued before it. */
    public void queueEvent(Runnable event) {
        renderThread.execute(event);
    }

    /** The filter that draws the frames of this view from the next frame on. */
    protected void setFilter(GlFilter filter) {
        gpuImage.setFilter(filter);
    }

    /** How the frames are placed in this view. */
    public void setScaleType(FrameRenderer.ScaleMode scaleMode) {
        gpuImage.setScaleMode(scaleMode);
    }

    /** Asks for the frame on screen to be drawn again; the stand-in keeps it as it is. */
    public void requestRender() {
    }
}

/*
 * Runnable that sizes the recording surface from the requested size or the filter's default size,
 * and rounds each side with alignDown16. It posts that size, together with the current EGL
 * context, to the filter's messenger, then applies orientation and allocates buffers.
 */
package live.recording;

import android.opengl.EGL14;
import android.opengl.EGLContext;

class RenderTask implements Runnable {
    final LiveRecordingFilter owner;
    final int width;
    final int height;

    RenderTask(LiveRecordingFilter owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        int targetWidth = this.width;
        int targetHeight = this.height;
        // Fall back to the filter's own size when no valid size was requested.
        if (targetWidth <= 0 || targetHeight <= 0) {
            // Either side at or below zero replaces both sides, so a request of 640x0 uses the
            // default width and the default height.
            targetWidth = owner.defaultWidth;
            targetHeight = owner.defaultHeight;
        }

        int alignedWidth = LiveRecordingFilter.alignDown16(targetWidth);
        int alignedHeight = LiveRecordingFilter.alignDown16(targetHeight);
        // eglGetCurrentContext returns the context bound to the calling thread, so this task has
        // to run on the thread where the GL context is current.
        EGLContext currentContext = EGL14.eglGetCurrentContext();
        // Orientation and buffer allocation run only after this call returns.
        owner.messenger.postAndWait(alignedWidth, alignedHeight, currentContext);
        owner.setOrientation(owner.orientation);
        owner.allocateBuffers();
    }
}

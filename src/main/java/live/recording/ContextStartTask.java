/*
 * Runnable that hands an EGL context and frame size to the MessageSender's handler through
 * onContextReady, always passing true as the last argument.
 */
package live.recording;

import android.opengl.EGLContext;

class ContextStartTask implements Runnable {
    final LiveRecordingFilter.MessageSender owner;
    final EGLContext context;
    final int width;
    final int height;

    ContextStartTask(LiveRecordingFilter.MessageSender owner, EGLContext context,
                     int width, int height) {
        this.owner = owner;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        owner.handler.onContextReady(context, width, height, true);
    }
}

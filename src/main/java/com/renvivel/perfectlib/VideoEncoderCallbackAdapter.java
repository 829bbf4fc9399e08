/*
 * Adapts recorder events to a MakeupCam.VideoCallback by posting each timestamp or error to the
 * main thread, instead of calling the callback on the thread the recorder reports from.
 */
package com.renvivel.perfectlib;

import live.recording.VideoRecorder;
import app.common.AppRuntime;

class VideoEncoderCallbackAdapter implements VideoRecorder.RecordListener {
    final MakeupCamInternal session;

    final MakeupCam.VideoCallback callback;

    VideoEncoderCallbackAdapter(final MakeupCamInternal session, final MakeupCam.VideoCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    static void notifyFrameEncoded(final MakeupCam.VideoCallback callback, final long timeMillis) {
        callback.onFrameEncoded(timeMillis);
    }

    static void notifyFailure(final MakeupCam.VideoCallback callback, final Throwable t) {
        callback.onFailure(t);
    }

    @Override
    public void onTimestamp(final long timeMillis) {
        // Returns at once; the callback sees the timestamp only after the main thread runs the
        // posted Runnable, so delivery can trail the recorder.
        AppRuntime.postToMainThread(VideoCallbackRunnable.create(callback, timeMillis));
    }

    @Override
    public void onError(final Throwable t) {
        AppRuntime.postToMainThread(VideoErrorRunnable.create(callback, t));
    }

    /** The name VideoCallbackRunnable reaches notifyFrameEncoded by. */
    static void notifyTimestamp(final MakeupCam.VideoCallback callback, final long timeMillis) {
        notifyFrameEncoded(callback, timeMillis);
    }
}

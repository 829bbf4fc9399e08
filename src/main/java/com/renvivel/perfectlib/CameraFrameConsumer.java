package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

/**
 * Forwards each CameraResult together with the callback captured at creation. Other value types
 * fail the cast with ClassCastException.
 */
final class CameraFrameConsumer implements Functions.IoConsumer {
    private final MakeupCam.Callback callback;

    private CameraFrameConsumer(MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(MakeupCam.Callback callback) {
        return new CameraFrameConsumer(callback);
    }

    @Override
    public void accept(Object cameraResult) {
        MakeupCamInternal.onCameraFrame(this.callback, (CameraHandler.CameraResult) cameraResult);
    }
}

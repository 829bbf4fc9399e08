/*
 * Adapts an RxJava Consumer so that each camera result the stream emits goes, with the callback
 * captured at creation, to MakeupCamInternal.onCameraFrame.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import io.reactivex.functions.Consumer;

final class CameraFrameConsumer implements Consumer {
    private final MakeupCam.Callback callback;

    private CameraFrameConsumer(MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(MakeupCam.Callback callback) {
        return new CameraFrameConsumer(callback);
    }

    @Override
    public void accept(Object cameraResult) {
        MakeupCamInternal.onCameraFrame(this.callback, (CameraHandler.CameraResult) cameraResult);
    }
}

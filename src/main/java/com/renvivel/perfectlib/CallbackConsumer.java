/*
 * Bridges a MakeupCam callback to an IoConsumer. Each consumed object is cast to
 * CameraHandler.CameraResult and passed, with the callback, to MakeupCamInternal.notifyCallback.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import util.function.IoConsumer;

final class CallbackConsumer implements IoConsumer {
    private final MakeupCam.Callback callback;

    private CallbackConsumer(MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(MakeupCam.Callback callback) {
        return new CallbackConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        // An argument of any other type throws ClassCastException here.
        MakeupCamInternal.notifyCallback(callback, (CameraHandler.CameraResult) o);
    }
}

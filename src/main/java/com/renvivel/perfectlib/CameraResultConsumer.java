/*
 * Consumer bound to one MakeupCam callback; each camera result it receives is passed with that
 * callback to MakeupCamInternal.onIntensitiesSet.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import util.function.IoConsumer;

final class CameraResultConsumer implements IoConsumer {
    private final MakeupCam.Callback callback;

    private CameraResultConsumer(final MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(MakeupCam.Callback callback) {
        return new CameraResultConsumer(callback);
    }

    @Override
    public void consume(final Object input) {
        // Input must be a CameraHandler.CameraResult, otherwise the cast throws
        // ClassCastException.
        MakeupCamInternal.onIntensitiesSet(this.callback, (CameraHandler.CameraResult) input);
    }
}

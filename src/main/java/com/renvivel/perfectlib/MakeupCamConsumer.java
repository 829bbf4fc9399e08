/*
 * Lets a pipeline report each camera result for one named look without holding the name or the
 * MakeupCam.Callback itself; both are fixed at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

/**
 * Consumer that passes each CameraHandler.CameraResult, with the captured name and callback, to
 * MakeupCamInternal.onLookApplied.
 */
final class MakeupCamConsumer implements util.function.IoConsumer {
    private final MakeupCam.Callback callback;
    private final String name;

    private MakeupCamConsumer(String name, MakeupCam.Callback callback) {
        this.name = name;
        this.callback = callback;
    }

    public static util.function.IoConsumer create(String name, MakeupCam.Callback callback) {
        return new MakeupCamConsumer(name, callback);
    }

    @Override
    public void consume(Object obj) {
        // onLookApplied takes the name first and the result last; a value that is not a
        // CameraResult throws ClassCastException.
        MakeupCamInternal.onLookApplied(this.name, this.callback, (CameraHandler.CameraResult) obj);
    }
}

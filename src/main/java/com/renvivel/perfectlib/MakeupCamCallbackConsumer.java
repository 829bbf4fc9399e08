/*
 * Delivers each CameraHandler.CameraResult emitted upstream to the stored MakeupCam.Callback
 * through MakeupCamInternal.notifyCameraResult.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import io.reactivex.functions.Consumer;

final class MakeupCamCallbackConsumer implements Consumer
{
    private final MakeupCam.Callback callback;

    private MakeupCamCallbackConsumer(MakeupCam.Callback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(MakeupCam.Callback callback)
    {
        return new MakeupCamCallbackConsumer(callback);
    }

    @Override
    public void accept(Object input)
    {
        // The callback is fixed at creation, so every result goes to the same listener; any input
        // that is not a CameraResult throws ClassCastException.
        MakeupCamInternal.notifyCameraResult(callback, (CameraHandler.CameraResult) input);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

/**
 * Forwards each camera result to the captured callback. Input must be a
 * CameraHandler.CameraResult, or the cast throws.
 */
final class MakeupCamCallbackConsumer implements bk.f_2
{
    private final MakeupCam.Callback callback;

    private MakeupCamCallbackConsumer(MakeupCam.Callback callback)
    {
        this.callback = callback;
    }

    public static bk.f_2 create(MakeupCam.Callback callback)
    {
        return new MakeupCamCallbackConsumer(callback);
    }

    @Override
    public void a(Object input)
    {
        MakeupCamInternal.notifyCameraResult(callback, (CameraHandler.CameraResult) input);
    }
}

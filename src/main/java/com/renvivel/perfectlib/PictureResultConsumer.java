/*
 * Passes each picture result, with the MakeupCam.PictureCallback captured at construction, to
 * MakeupCamInternal.notifyPicture.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.PictureCapture;
import util.function.IoConsumer;

final class PictureResultConsumer implements IoConsumer
{
    private final MakeupCam.PictureCallback callback;

    private PictureResultConsumer(MakeupCam.PictureCallback callback)
    {
        this.callback = callback;
    }

    public static IoConsumer create(MakeupCam.PictureCallback callback)
    {
        return new PictureResultConsumer(callback);
    }

    @Override
    public void consume(Object object)
    {
        // The value must be a PictureCapture.PictureResult, or the cast throws ClassCastException.
        MakeupCamInternal.notifyPicture(callback, (PictureCapture.PictureResult)object);
    }
}

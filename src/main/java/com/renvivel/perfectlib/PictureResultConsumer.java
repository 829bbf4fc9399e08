package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.PictureCapture;

final class PictureResultConsumer implements Functions.IoConsumer
{
    private final MakeupCam.PictureCallback callback;

    private PictureResultConsumer(MakeupCam.PictureCallback callback)
    {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(MakeupCam.PictureCallback callback)
    {
        return new PictureResultConsumer(callback);
    }

    @Override
    public void consume(Object object)
    {
        // Input must be a PictureCapture.PictureResult; it reaches the callback only through
        // notifyPicture.
        MakeupCamInternal.notifyPicture(callback, (PictureCapture.PictureResult)object);
    }
}

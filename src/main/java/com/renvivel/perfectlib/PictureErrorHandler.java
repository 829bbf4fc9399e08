/*
 * Turns a picture failure into an IoConsumer. consume casts the received object to Throwable and
 * passes it, with the stored callback, to MakeupCamInternal.onTakePictureFailed; a non-Throwable
 * input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class PictureErrorHandler implements IoConsumer {
    private final MakeupCam.PictureCallback callback;

    private PictureErrorHandler(final MakeupCam.PictureCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(final MakeupCam.PictureCallback callback) {
        return new PictureErrorHandler(callback);
    }

    @Override
    public void consume(final Object source) {
        MakeupCamInternal.onTakePictureFailed(callback, (Throwable) source);
    }
}

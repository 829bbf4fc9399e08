package com.renvivel.perfectlib;

final class PictureErrorHandler implements Functions.IoConsumer {
    private final MakeupCam.PictureCallback callback;

    private PictureErrorHandler(final MakeupCam.PictureCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(final MakeupCam.PictureCallback callback) {
        return new PictureErrorHandler(callback);
    }

    @Override
    public void consume(final Object source) {
        // The consumed value must be a Throwable. It goes to onTakePictureFailed along with the
        // callback fixed at creation.
        MakeupCamInternal.onTakePictureFailed(callback, (Throwable) source);
    }
}

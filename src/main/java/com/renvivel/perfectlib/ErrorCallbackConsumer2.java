/*
 * Routes a stream error, with the camera callback bound at creation, to
 * MakeupCamInternal.handleError, for use as an RxJava error consumer.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ErrorCallbackConsumer2 implements Consumer {
    private final MakeupCam.Callback callback;

    private ErrorCallbackConsumer2(MakeupCam.Callback callback) {
        this.callback = callback;
    }

    public static Consumer create(MakeupCam.Callback callback) {
        return new ErrorCallbackConsumer2(callback);
    }

    @Override
    public void accept(Object throwable) {
        MakeupCamInternal.handleError(this.callback, (Throwable) throwable);
    }
}

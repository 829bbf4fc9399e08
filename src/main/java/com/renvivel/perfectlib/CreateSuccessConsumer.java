/*
 * Forwards a MakeupCam emitted by an RxJava stream to the success method of the create callback
 * captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateSuccessConsumer implements Consumer {
    private final MakeupCam.CreateCallback callback;

    private CreateSuccessConsumer(MakeupCam.CreateCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(MakeupCam.CreateCallback callback) {
        return new CreateSuccessConsumer(callback);
    }

    @Override
    public void accept(Object makeupCam) {
        this.callback.onSuccess((MakeupCam) makeupCam);
    }
}

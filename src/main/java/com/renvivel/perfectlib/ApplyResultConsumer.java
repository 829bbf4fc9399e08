/*
 * Consumer tied to one apply callback: each received value is cast to a Bitmap and handed,
 * together with that callback, to PhotoMakeupInternal.deliverResult.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import util.function.IoConsumer;

final class ApplyResultConsumer implements IoConsumer {

    /**
     * Fixed at creation, so every bitmap this consumer receives goes to the same callback.
     */
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyResultConsumer(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyResultConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        PhotoMakeupInternal.deliverResult(callback, (Bitmap) value);
    }
}

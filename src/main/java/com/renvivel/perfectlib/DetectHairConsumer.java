/*
 * Bridges a Bitmap-producing step to hair detection. Each consumed value is cast to Bitmap and
 * passed to PhotoMakeupInternal.detectHair with the owner and callback fixed at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class DetectHairConsumer implements IoConsumer {
    private final PhotoMakeupInternal owner;
    private final PhotoMakeup.DetectHairCallback callback;

    private DetectHairConsumer(PhotoMakeupInternal owner, PhotoMakeup.DetectHairCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeupInternal owner, PhotoMakeup.DetectHairCallback callback) {
        return new DetectHairConsumer(owner, callback);
    }

    @Override
    public void consume(Object o) {
        // A non-Bitmap input throws ClassCastException here, before detectHair is reached.
        PhotoMakeupInternal.detectHair(owner, callback, (Bitmap) o);
    }
}

/*
 * Adapts an apply-success notification into an IoConsumer: the consumed value is cast to Bitmap
 * and passed, with the callback captured at creation, to PhotoMakeupInternal.notifyApplySuccess.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class ApplyBitmapSuccessHandler implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyBitmapSuccessHandler(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyBitmapSuccessHandler(callback);
    }

    @Override public void consume(Object throwable) {
        PhotoMakeupInternal.notifyApplySuccess(callback, (Bitmap) throwable);
    }
}

/*
 * Wraps an apply callback as an IoConsumer of results. Each consumed object is cast to Bitmap and
 * forwarded, with that callback, to PhotoMakeupInternal.notifyApplied.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class BitmapApplyConsumer implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private BitmapApplyConsumer(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new BitmapApplyConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        PhotoMakeupInternal.notifyApplied(callback, (Bitmap) o);
    }
}

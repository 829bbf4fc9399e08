/*
 * Consumes a Bitmap and reports it through PhotoMakeupInternal.notifyApplied, together with a
 * PhotoMakeupInternal source and a PhotoMakeup.ApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class PhotoApplyConsumer implements IoConsumer {
    /** Fields */
    private final PhotoMakeupInternal source;
    private final PhotoMakeup.ApplyCallback callback;

    /** Constructors */
    private PhotoApplyConsumer(PhotoMakeupInternal source, PhotoMakeup.ApplyCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    /** Public */
    public static IoConsumer create(PhotoMakeupInternal source, PhotoMakeup.ApplyCallback callback) {
        return new PhotoApplyConsumer(source, callback);
    }

    /** Consumer */
    @Override
    public void consume(Object bitmap) {
        // The source and callback are reused for every consumed value; an input that is not a
        // Bitmap fails with ClassCastException before notifyApplied runs.
        PhotoMakeupInternal.notifyApplied(source, callback, (Bitmap) bitmap);
    }
}

/*
 * Wraps a PhotoMakeup.ApplyCallback as an IoConsumer, so an error that arrives as a plain Object
 * is reported through PhotoMakeupInternal.notifyApplyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorHandler2 implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyErrorHandler2(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyErrorHandler2(callback);
    }

    @Override
    public void consume(Object throwable) {
        // The cast throws ClassCastException if the value is not a Throwable.
        PhotoMakeupInternal.notifyApplyError(callback, (Throwable) throwable);
    }
}

/*
 * Adapts an apply callback to an IoConsumer: each consumed value is cast to Throwable and handed,
 * with the callback, to PhotoMakeupInternal.reportApplyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorConsumer implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyErrorConsumer(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        // A non-Throwable input fails the cast with ClassCastException before reportApplyError
        // runs.
        PhotoMakeupInternal.reportApplyError(callback, (Throwable) o);
    }
}

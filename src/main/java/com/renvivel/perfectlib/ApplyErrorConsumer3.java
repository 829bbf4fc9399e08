/*
 * Adapts a PhotoMakeup.ApplyCallback into an IoConsumer for an error path: each consumed value is
 * cast to Throwable and passed with that callback to PhotoMakeupInternal.notifyApplyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorConsumer3 implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyErrorConsumer3(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer createApplyErrorConsumer(PhotoMakeup.ApplyCallback callback) {
        return new ApplyErrorConsumer3(callback);
    }

    @Override
    public void consume(Object arg) {
        PhotoMakeupInternal.notifyApplyError(callback, (Throwable) arg);
    }
}

/*
 * Adapts an apply callback into an IoConsumer for failures. Each consumed object is cast to
 * Throwable and handed, with that callback, to PhotoMakeupInternal.handleError.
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
        PhotoMakeupInternal.handleError(callback, (Throwable) o);
    }
}

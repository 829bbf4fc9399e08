/*
 * Adapts an apply callback into an IoConsumer for progress values. Each consumed object is cast to
 * Integer and passed with the callback to ProgressSubscriber.notifyProgress.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyIntConsumer implements IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyIntConsumer(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyIntConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        ProgressSubscriber.notifyProgress(callback, (Integer) o);
    }
}

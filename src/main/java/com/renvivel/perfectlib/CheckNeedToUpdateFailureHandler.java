/*
 * IoConsumer that routes an error from the check-need-to-update flow to
 * LookHandler.reportCheckUpdateFailure, pairing it with the callback captured when the handler was
 * created.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CheckNeedToUpdateFailureHandler implements IoConsumer {
    private final LookHandler.CheckNeedToUpdateCallback callback;

    private CheckNeedToUpdateFailureHandler(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new CheckNeedToUpdateFailureHandler(callback);
    }

    @Override public void consume(Object throwable) {
        LookHandler.reportCheckUpdateFailure(callback, (Throwable) throwable);
    }
}

/*
 * Bridges a future's outcome to PerfectLib.InitialCallbackWrapper: success calls notifyInitialized
 * and ignores the result value, and failure forwards the Throwable to notifyFailure.
 */
package com.renvivel.perfectlib;

import app.concurrent.LoggingFutureCallback;

final class CallbackSubscriber extends LoggingFutureCallback<Object> {
    final PerfectLib.InitialCallbackWrapper callback;

    CallbackSubscriber(PerfectLib.InitialCallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.notifyInitialized();
    }

    @Override
    public void onFailure(Throwable t) {
        callback.notifyFailure(t);
    }
}

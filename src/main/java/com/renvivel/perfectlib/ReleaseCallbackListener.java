/*
 * Future callback for release. onFinally calls callback.onReleased, while the success and failure
 * hooks are empty, so onReleased is the only notification this class sends.
 */
package com.renvivel.perfectlib;

import app.concurrent.LoggingFutureCallback;

final class ReleaseCallbackListener extends LoggingFutureCallback<Object> {
    final PerfectLib.ReleaseCallback callback;

    ReleaseCallbackListener(PerfectLib.ReleaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinally() {
        callback.onReleased();
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
    }
}

/*
 * A success handler that passes a received List to LookHandler.onLookInfosLoaded, along with the
 * RequestTask.Response2 captured at creation. A value that is not a List throws ClassCastException
 * before onLookInfosLoaded runs.
 */
package com.renvivel.perfectlib;

import java.util.List;
import app.download2.RequestTask;
import util.function.IoConsumer;

final class LookListSuccessConsumer implements IoConsumer {

    private final RequestTask.Response2 callback;

    private LookListSuccessConsumer(RequestTask.Response2 callback) {
        this.callback = callback;
    }

    public static IoConsumer create(RequestTask.Response2 callback) {
        return new LookListSuccessConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        LookHandler.onLookInfosLoaded(
                callback, (List) value);
    }
}

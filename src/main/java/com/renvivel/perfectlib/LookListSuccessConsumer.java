package com.renvivel.perfectlib;

import java.util.List;

final class LookListSuccessConsumer implements Functions.IoConsumer {

    private final Events.RequestTask.Response2 callback;

    private LookListSuccessConsumer(Events.RequestTask.Response2 callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(Events.RequestTask.Response2 callback) {
        return new LookListSuccessConsumer(callback);
    }

    /**
     * Passes the value on as a raw List, so element types are not checked here.
     */
    @Override
    public void consume(Object value) {
        LookHandler.onLookInfosLoaded(
                callback, (List) value);
    }
}

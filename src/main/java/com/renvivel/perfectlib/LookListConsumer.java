package com.renvivel.perfectlib;

import java.util.List;

/**
 * Hands each received List to LookHandler.access$4500 with the list callback given at creation.
 */
final class LookListConsumer implements Functions.IoConsumer {

    private final LookHandler.GetListCallback callback;

    private LookListConsumer(LookHandler.GetListCallback _callback) {
        callback = _callback;
    }

    public static Functions.IoConsumer create(LookHandler.GetListCallback _callback) {
        return new LookListConsumer(_callback);
    }

    @Override
    public void consume(Object _object) {
        LookHandler.access$4500(callback, (List) _object);
    }

}

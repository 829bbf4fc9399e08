/*
 * Forwards each List it consumes, with the look-list callback captured at creation, to
 * LookHandler.access$4500; it keeps no other state, so one instance can be reused for every
 * delivery.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class LookListConsumer implements IoConsumer {

    private final LookHandler.GetListCallback callback;

    private LookListConsumer(LookHandler.GetListCallback _callback) {
        callback = _callback;
    }

    public static IoConsumer create(LookHandler.GetListCallback _callback) {
        return new LookListConsumer(_callback);
    }

    @Override
    public void consume(Object _object) {
        LookHandler.access$4500(callback, (List) _object);
    }

}

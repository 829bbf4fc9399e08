/*
 * Consumer for a server sync step: each List is passed to SkuHandler.access$13600 together with an
 * AtomicInteger and a sync callback captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.IoConsumer;

final class SyncServerConsumer2 implements IoConsumer {

    /**
     * The counter is held by reference, so every consumer built with the same AtomicInteger hands
     * that one object to access$13600.
     */
    private final AtomicInteger counter;
    private final SkuHandler.SyncServerCallback callback;

    private SyncServerConsumer2(AtomicInteger _counter, SkuHandler.SyncServerCallback _callback) {
        counter = _counter;
        callback = _callback;
    }

    public static IoConsumer create(AtomicInteger _counter, SkuHandler.SyncServerCallback _callback) {
        return new SyncServerConsumer2(_counter, _callback);
    }

    @Override
    public void consume(Object _object) {
        SkuHandler.access$13600(counter, callback, (List) _object);
    }

}

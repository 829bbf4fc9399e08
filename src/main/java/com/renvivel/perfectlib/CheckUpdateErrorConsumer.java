/*
 * Error path for an update check: each Throwable received is passed, with the callback captured at
 * creation, to SkuHandler.access$5300.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CheckUpdateErrorConsumer implements IoConsumer {

    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateErrorConsumer(SkuHandler.CheckNeedToUpdateCallback _callback) {
        callback = _callback;
    }

    public static IoConsumer create(SkuHandler.CheckNeedToUpdateCallback _callback) {
        return new CheckUpdateErrorConsumer(_callback);
    }

    @Override
    public void consume(Object _object) {
        // The cast expects only Throwables here; anything else throws ClassCastException.
        SkuHandler.access$5300(callback, (Throwable) _object);
    }

}

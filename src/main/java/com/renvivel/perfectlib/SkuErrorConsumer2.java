/*
 * Error path for a SKU download: each Throwable is passed, with the SkuHandler and
 * DownloadCancelable captured at creation, to SkuHandler.access$8700.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoConsumer;

final class SkuErrorConsumer2 implements IoConsumer {

    private final SkuHandler handler;
    private final DownloadCancelable callback;

    private SkuErrorConsumer2(SkuHandler _handler, DownloadCancelable _callback) {
        handler = _handler;
        callback = _callback;
    }

    public static IoConsumer create(SkuHandler _handler, DownloadCancelable _callback) {
        return new SkuErrorConsumer2(_handler, _callback);
    }

    @Override
    public void consume(Object _object) {
        // access$8700 is static, so the handler instance it works with must travel in as an
        // argument alongside the cancelable.
        SkuHandler.access$8700(handler, callback, (Throwable) _object);
    }

}

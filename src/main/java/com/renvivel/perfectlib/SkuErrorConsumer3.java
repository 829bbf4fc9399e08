/*
 * Error consumer bound to a SkuHandler and a download session; every Throwable it receives is
 * passed, together with both, to a SkuHandler static helper.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoConsumer;

final class SkuErrorConsumer3 implements IoConsumer {
    private final SkuHandler handler;
    private final DownloadCancelable session;

    private SkuErrorConsumer3(SkuHandler handler, DownloadCancelable session) {
        this.handler = handler;
        this.session = session;
    }

    public static IoConsumer create(SkuHandler handler, DownloadCancelable session) {
        return new SkuErrorConsumer3(handler, session);
    }

    @Override
    public void consume(Object instance) {
        // The handler and session are fixed at creation, so every error this consumer sees is
        // reported against that same session.
        SkuHandler.access$8000(handler, session, (Throwable) instance);
    }
}

/*
 * Defers LookHandler.loadLook with a fixed client until call runs, returning loadLook's result as
 * the Callable's value on whichever thread calls it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class LookLoadTask implements Callable {
    private final LookHandler handler;

    private final DownloadCancelable client;

    private LookLoadTask(final LookHandler handler, final DownloadCancelable client) {
        this.handler = handler;
        this.client = client;
    }

    public static Callable create(final LookHandler handler, final DownloadCancelable client) {
        return new LookLoadTask(handler, client);
    }

    @Override
    public Object call() {
        // Nothing is cached, so each call loads again.
        return handler.loadLook(client);
    }
}

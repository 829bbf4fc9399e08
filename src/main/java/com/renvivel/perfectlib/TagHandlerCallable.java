/*
 * Callable that captures an EventBus and a DownloadCancelable when created and, on each call,
 * returns TagHandler.access$7400 for them. The work therefore runs on the thread that invokes
 * call, not at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.Callable;
import app.prefs.EventBus;

final class TagHandlerCallable implements Callable {

    private final EventBus request;
    private final DownloadCancelable dataSource;

    private TagHandlerCallable(final EventBus request, final DownloadCancelable dataSource) {
        this.request = request;
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return TagHandler.access$7400(request, dataSource);
    }

    public static Callable create(final EventBus request, final DownloadCancelable session) {
        return new TagHandlerCallable(request, session);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.Callable;

/**
 * Captures the request and download session so the TagHandler step runs only when call() is
 * invoked, not at construction.
 */
final class TagHandlerCallable implements Callable {

    private final Log2.EventBus request;
    private final DownloadCancelable dataSource;

    private TagHandlerCallable(final Log2.EventBus request, final DownloadCancelable dataSource) {
        this.request = request;
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return TagHandler.access$7400(request, dataSource);
    }

    public static Callable create(final Log2.EventBus request, final DownloadCancelable session) {
        return new TagHandlerCallable(request, session);
    }
}

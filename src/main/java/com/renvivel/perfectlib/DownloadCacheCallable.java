/*
 * Wraps a download-and-cache job for one guid as a Callable, so it can be submitted now and run
 * later. The factory captures a cache strategy, an image source, a cancel context and a
 * NetworkTaskManager.Priority. call passes the guid and those four values, in that order, to
 * ApplyEffectUtility.downloadAndCache and returns its result. Nothing is downloaded until call is
 * invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;
import app.download2.NetworkTaskManager;

final class DownloadCacheCallable implements Callable {

    private final String guid;
    private final DownloadCacheStrategy strategy;
    private final Configuration.ImageSource source;
    private final DownloadCancelable context;
    private final NetworkTaskManager.Priority request;

    private DownloadCacheCallable(
            String guid,
            DownloadCacheStrategy strategy,
            Configuration.ImageSource source,
            DownloadCancelable context,
            NetworkTaskManager.Priority request) {
        this.guid = guid;
        this.strategy = strategy;
        this.source = source;
        this.context = context;
        this.request = request;
    }

    public static Callable create(
            String guid,
            DownloadCacheStrategy strategy,
            Configuration.ImageSource source,
            DownloadCancelable context,
            NetworkTaskManager.Priority request) {
        return new DownloadCacheCallable(
                guid, strategy, source, context, request);
    }

    @Override
    public Object call() {
        return ApplyEffectUtility.downloadAndCache(
                guid, strategy, source, context, request);
    }
}

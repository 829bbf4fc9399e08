/*
 * Callable that captures a look URL, an image source, a cancel holder and a callback, and on call
 * returns the result of the cache-first strategy's downloadLook. Nothing is fetched at creation.
 * The four values are passed on unchanged and in the same order, on the thread that invokes call,
 * so the same instance repeats the same request each time it is called.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.Callable;

final class DownloadAndApplyCallable implements Callable {

    private final String url;
    private final Configuration.ImageSource source;
    private final DownloadCancelable sourceHolder;
    private final MakeupCam.DownloadAndApplyCallback callback;

    private DownloadAndApplyCallable(
        String url,
        Configuration.ImageSource source,
        DownloadCancelable sourceHolder,
        MakeupCam.DownloadAndApplyCallback callback) {
        this.url = url;
        this.source = source;
        this.sourceHolder = sourceHolder;
        this.callback = callback;
    }

    public static Callable create(
        String url,
        Configuration.ImageSource source,
        DownloadCancelable sourceHolder,
        MakeupCam.DownloadAndApplyCallback callback) {
        return new DownloadAndApplyCallable(url, source, sourceHolder, callback);
    }

    @Override
    public Object call() {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.downloadLook(url, source, sourceHolder, callback);
    }
}

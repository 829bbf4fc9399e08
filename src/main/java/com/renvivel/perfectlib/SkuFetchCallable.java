/*
 * Defers SkuHandler.access$7800 for one DownloadCancelable until call(), so the fetch can be
 * scheduled elsewhere and still receive the same cancel handle each time it runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class SkuFetchCallable implements Callable {
    private final DownloadCancelable cancelable;

    private SkuFetchCallable(DownloadCancelable downloadCancelable) {
        this.cancelable = downloadCancelable;
    }

    public static Callable create(DownloadCancelable downloadCancelable) {
        return new SkuFetchCallable(downloadCancelable);
    }

    @Override
    public Object call() {
        return SkuHandler.access$7800(this.cancelable);
    }
}

/*
 * Packages a download-and-apply request as a Callable. The URL, callback, image source and
 * DownloadCancelable session are fixed at creation, and no work starts until call() runs
 * ApplyEffectUtility.downloadAndApply with them and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class DownloadApplyCallable implements Callable {
    private final String url;
    private final MakeupCam.DownloadAndApplyCallback callback;
    private final Configuration.ImageSource source;
    private final com.renvivel.perfectlib.internal.DownloadCancelable session;

    private DownloadApplyCallable(String url, MakeupCam.DownloadAndApplyCallback callback, Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadCancelable session) {
        this.url = url;
        this.callback = callback;
        this.source = source;
        this.session = session;
    }

    public static Callable create(String url, MakeupCam.DownloadAndApplyCallback callback, Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadCancelable session) {
        return new DownloadApplyCallable(url, callback, source, session);
    }

    @Override
    public Object call() {
        // Runs on whichever thread calls call(); this class adds no threading of its own.
        return ApplyEffectUtility.downloadAndApply(url, callback, source, session);
    }
}

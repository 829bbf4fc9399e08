/*
 * Defers a look-update task until call() runs. It captures a path, an image source and a download
 * session, then passes all three to LookCacheFirstThenUpdateStrategy.newLookUpdateTask.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.Callable;

final class ImageSourceCallable implements Callable {
    private final String path;
    private final Configuration.ImageSource source;
    private final DownloadCancelable session;

    private ImageSourceCallable(String path, Configuration.ImageSource source, DownloadCancelable session) {
        this.path = path;
        this.source = source;
        this.session = session;
    }

    public static Callable create(String path, Configuration.ImageSource source, DownloadCancelable session) {
        return new ImageSourceCallable(path, source, session);
    }

    /**
     * Nothing runs at construction, so the work happens on whichever thread invokes call. Each
     * invocation calls newLookUpdateTask again with the same captured values.
     */
    @Override
    public Object call() {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.newLookUpdateTask(path, source, session);
    }
}

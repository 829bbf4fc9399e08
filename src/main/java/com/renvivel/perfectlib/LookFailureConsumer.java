/*
 * Failure handler for one look download: each Throwable it consumes is passed to
 * LookHandler.access$5200 together with the captured LookHandler and DownloadCancelable.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class LookFailureConsumer implements util.function.IoConsumer {
    private final DownloadCancelable cancelable;
    private final LookHandler lookHandler;

    private LookFailureConsumer(LookHandler lookHandler, DownloadCancelable downloadCancelable) {
        this.lookHandler = lookHandler;
        this.cancelable = downloadCancelable;
    }

    public static util.function.IoConsumer create(LookHandler lookHandler, DownloadCancelable downloadCancelable) {
        return new LookFailureConsumer(lookHandler, downloadCancelable);
    }

    @Override
    public void consume(Object obj) {
        // A value that is not a Throwable throws ClassCastException before the handler is reached.
        LookHandler.access$5200(this.lookHandler, this.cancelable, (Throwable) obj);
    }
}

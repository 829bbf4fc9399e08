/*
 * Binds a look record, a download client and a progress callback to a LookHandler. The look
 * download then starts only when call runs, on the calling thread, and downloadLook's result
 * becomes the Callable's value.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

final class LookDownloadTask2 implements Callable {
    private final LookHandler handler;

    private final MakeupRecord makeupLook;

    private final DownloadCancelable client;

    private final LookHandler.DownloadCallback callback;

    private LookDownloadTask2(final LookHandler handler,
                              final MakeupRecord makeupLook,
                              final DownloadCancelable client,
                              final LookHandler.DownloadCallback callback) {
        this.handler = handler;
        this.makeupLook = makeupLook;
        this.client = client;
        this.callback = callback;
    }

    public static Callable create(final LookHandler handler,
                                  final MakeupRecord makeupLook,
                                  final DownloadCancelable client,
                                  final LookHandler.DownloadCallback callback) {
        return new LookDownloadTask2(handler, makeupLook, client, callback);
    }

    @Override
    public Object call() {
        // Each call invokes downloadLook again with the same arguments; the task keeps no state of
        // its own between calls.
        return handler.downloadLook(makeupLook, client, callback);
    }
}

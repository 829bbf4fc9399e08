/*
 * Callable that captures a ProgressListener and a TagHandler.SyncType and, on call, returns
 * TagHandler.syncTags for them.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import app.download2.ProgressListener;

final class TagSyncCallable implements Callable {
    private final ProgressListener source;
    private final TagHandler.SyncType callback;

    private TagSyncCallable(ProgressListener source, TagHandler.SyncType callback) {
        this.source = source;
        this.callback = callback;
    }

    public static Callable create(ProgressListener source, TagHandler.SyncType callback) {
        return new TagSyncCallable(source, callback);
    }

    @Override
    public Object call() {
        // The field named callback holds the SyncType, not a callback; it is passed second, after
        // the listener.
        return TagHandler.syncTags(source, callback);
    }
}

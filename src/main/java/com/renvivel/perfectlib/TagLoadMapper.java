/*
 * Function that binds a sync type, a progress listener, a cancel holder and a flag, then for each
 * incoming RequestTask.Response2 calls TagHandler.loadTags with all five and returns its result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import app.download2.ProgressListener;
import app.download2.RequestTask;
import util.function.ThrowingFunction;

final class TagLoadMapper implements ThrowingFunction {

    private final TagHandler.SyncType owner;
    private final ProgressListener callback;
    private final DownloadCancelable sourceHolder;
    private final boolean flag;

    private TagLoadMapper(TagHandler.SyncType owner, ProgressListener callback, DownloadCancelable sourceHolder, boolean flag) {
        this.owner = owner;
        this.callback = callback;
        this.sourceHolder = sourceHolder;
        this.flag = flag;
    }

    public static ThrowingFunction create(TagHandler.SyncType owner, ProgressListener callback, DownloadCancelable sourceHolder, boolean flag) {
        return new TagLoadMapper(owner, callback, sourceHolder, flag);
    }

    /**
     * The bound values are the same for every response this instance maps; a value that is not a
     * Response2 throws ClassCastException before loadTags runs.
     */
    @Override
    public Object map(Object value) {
        return TagHandler.loadTags(owner, callback, sourceHolder, flag, (RequestTask.Response2) value);
    }
}

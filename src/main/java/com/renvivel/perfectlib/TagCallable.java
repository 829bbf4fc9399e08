/*
 * A Callable that returns TagHandler.syncTagByGuid's result for one guid, using the cancel context
 * captured at creation. Nothing runs until call is invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class TagCallable implements Callable {

    private final String guid;
    private final DownloadCancelable context;

    private TagCallable(
            String guid,
            DownloadCancelable context) {
        this.guid = guid;
        this.context = context;
    }

    public static Callable create(
            String guid,
            DownloadCancelable context) {
        return new TagCallable(guid, context);
    }

    /**
     * call declares the checked ExecutionException, so code that invokes it directly must catch or
     * declare that exception.
     */
    @Override
    public Object call() throws ExecutionException {
        return TagHandler.syncTagByGuid(guid, context);
    }
}

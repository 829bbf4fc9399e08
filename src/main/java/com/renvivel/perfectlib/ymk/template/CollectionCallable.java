/*
 * Adapts a DownloadHelper.Callback into a Callable: creating it only stores the callback, and each
 * call passes it to DownloadHelper.collect and returns that result.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.concurrent.Callable;

final class CollectionCallable implements Callable {
    private final DownloadHelper.Callback task;

    private CollectionCallable(DownloadHelper.Callback task) {
        this.task = task;
    }

    public static Callable create(DownloadHelper.Callback task) {
        return new CollectionCallable(task);
    }

    public Object call() {
        return DownloadHelper.collect(task);
    }
}

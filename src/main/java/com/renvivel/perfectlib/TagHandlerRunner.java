/*
 * Runnable that hands the ProgressListener stored at creation to TagHandler.access$6600 each time
 * it runs, on whichever thread runs it.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class TagHandlerRunner implements Runnable {
    private final ProgressListener task;

    private TagHandlerRunner(ProgressListener progressListener) {
        this.task = progressListener;
    }

    public static Runnable create(ProgressListener progressListener) {
        return new TagHandlerRunner(progressListener);
    }

    @Override
    public void run() {
        TagHandler.access$6600(task);
    }
}

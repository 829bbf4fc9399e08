/*
 * Runnable that, when run, passes the captured ProgressListener to TagHandler.notifyProgress.
 * Nothing happens at construction.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class TagClearTask implements Runnable {
    private final ProgressListener task;

    private TagClearTask(ProgressListener task) {
        this.task = task;
    }

    public static Runnable create(ProgressListener task) {
        return new TagClearTask(task);
    }

    @Override
    public void run() {
        TagHandler.notifyProgress(task);
    }
}

package com.renvivel.perfectlib;

/**
 * Defers the progress notification for the captured listener until this runnable is executed.
 */
final class TagClearTask implements Runnable {
    private final Events.ProgressListener task;

    private TagClearTask(Events.ProgressListener task) {
        this.task = task;
    }

    public static Runnable create(Events.ProgressListener task) {
        return new TagClearTask(task);
    }

    @Override
    public void run() {
        TagHandler.notifyProgress(task);
    }
}

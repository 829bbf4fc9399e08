package com.renvivel.perfectlib;

/**
 * Runnable that wraps a progress listener and hands it to TagHandler each time run executes.
 */
final class TagHandlerRunner implements Runnable {
    private final NetworkManager.ProgressListener task;

    private TagHandlerRunner(NetworkManager.ProgressListener progressListener) {
        this.task = progressListener;
    }

    public static Runnable create(NetworkManager.ProgressListener progressListener) {
        return new TagHandlerRunner(progressListener);
    }

    @Override
    public void run() {
        TagHandler.access$6600(task);
    }
}

package com.renvivel.perfectlib;

/**
 * A deferred call that hands the captured progress listener to TagHandler when run.
 */
final class FetchGroupsTask implements Runnable {
    private final Components.ProgressListener listener;

    private FetchGroupsTask(final Components.ProgressListener listener) {
        this.listener = listener;
    }

    public static Runnable create(Components.ProgressListener listener) {
        return new FetchGroupsTask(listener);
    }

    @Override
    public void run() {
        TagHandler.access$7300(this.listener);
    }
}

/*
 * Runnable that captures a sync callback and the error to report, so TagHandler.reportSyncError
 * can run later for that pair on whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class TagSyncErrorRunnable implements Runnable {

    private final TagHandler.SyncServerCallback callback;
    private final Throwable error;

    private TagSyncErrorRunnable(TagHandler.SyncServerCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable create(TagHandler.SyncServerCallback callback, Throwable error) {
        return new TagSyncErrorRunnable(callback, error);
    }

    @Override
    public void run() {
        TagHandler.reportSyncError(callback, error);
    }
}

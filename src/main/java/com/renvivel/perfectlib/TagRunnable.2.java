/*
 * Runnable that calls TagHandler.reportProgress with the captured progress listener each time it
 * runs.
 */
package com.renvivel.perfectlib;

final class TagRunnable implements Runnable {
    private final TagLoading.ProgressListener listener;

    private TagRunnable(TagLoading.ProgressListener listener) {
        this.listener = listener;
    }

    public static Runnable create(TagLoading.ProgressListener listener) {
        return new TagRunnable(listener);
    }

    @Override
    public void run() {
        TagHandler.reportProgress(listener);
    }
}

/*
 * Runnable that captures one ProgressListener and, when run, calls TagHandler.access$7300 with it;
 * the listener is fixed at creation, so repeated runs reuse it.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class FetchGroupsTask implements Runnable {
    private final ProgressListener listener;

    private FetchGroupsTask(final ProgressListener listener) {
        this.listener = listener;
    }

    public static Runnable create(ProgressListener listener) {
        return new FetchGroupsTask(listener);
    }

    @Override
    public void run() {
        TagHandler.access$7300(this.listener);
    }
}

package com.renvivel.perfectlib;

/**
 * Shared Runnable that stops the analytics session (Tracker.stop) each time it runs.
 */
final class LibraryInitTask implements Runnable {
    private static final LibraryInitTask INSTANCE = new LibraryInitTask();

    private LibraryInitTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        analytics.Tracker.stop();
    }
}

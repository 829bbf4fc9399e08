/*
 * Shared stateless Runnable: each run calls CacheCleaner.refreshIdSystemSizes, and instance()
 * always returns the same object.
 */
package com.renvivel.perfectlib;

final class DispatchRunnable implements Runnable {
    private static final DispatchRunnable INSTANCE = new DispatchRunnable();

    private DispatchRunnable() {
    }

    public static Runnable instance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        CacheCleaner.refreshIdSystemSizes();
    }
}

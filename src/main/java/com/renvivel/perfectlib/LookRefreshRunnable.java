/*
 * Runnable that calls LookHandler.refreshLooks on the handler captured at creation, so the call
 * can be deferred or handed to another thread.
 */
package com.renvivel.perfectlib;

final class LookRefreshRunnable implements Runnable {
    private final LookHandler handler;

    private LookRefreshRunnable(LookHandler handler) {
        this.handler = handler;
    }

    public static Runnable createLookRefreshRunnable(LookHandler handler) {
        return new LookRefreshRunnable(handler);
    }

    @Override
    public void run() {
        LookHandler.refreshLooks(handler);
    }
}

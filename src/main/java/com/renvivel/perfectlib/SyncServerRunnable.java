/*
 * A Runnable that passes the HairCareSurvey.SyncServerCallback captured at creation to
 * HairCareSurvey.deliverSyncResult each time it runs; scheduling is left to the caller.
 */
package com.renvivel.perfectlib;

final class SyncServerRunnable implements Runnable {
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerRunnable(HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerRunnable(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.deliverSyncResult(callback);
    }
}

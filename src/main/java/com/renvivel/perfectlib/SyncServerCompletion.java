/*
 * Runnable that captures a HairCareSurvey.SyncServerCallback and, when run, passes it to
 * HairCareSurvey.completeSync.
 */
package com.renvivel.perfectlib;

final class SyncServerCompletion implements Runnable {
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerCompletion(HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerCompletion(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.completeSync(callback);
    }
}

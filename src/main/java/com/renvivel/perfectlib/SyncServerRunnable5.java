/*
 * Runnable holding a HairCareSurvey.SyncServerCallback; run passes it to
 * HairCareSurvey.access$8100 on whatever thread executes the runnable.
 */
package com.renvivel.perfectlib;

final class SyncServerRunnable5 implements Runnable {

    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerRunnable5(final HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HairCareSurvey.access$8100(callback);
    }

    public static Runnable create(final HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerRunnable5(callback);
    }
}

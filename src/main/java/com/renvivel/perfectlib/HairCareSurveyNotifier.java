/*
 * Holds one sync callback and, when run, hands it to HairCareSurvey.firstSyncFinishedCallback, so
 * that notification can be scheduled as a Runnable on any thread.
 */
package com.renvivel.perfectlib;

final class HairCareSurveyNotifier implements Runnable {
    private final HairCareSurvey.SyncServerCallback callback;

    private HairCareSurveyNotifier(final HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(final HairCareSurvey.SyncServerCallback callback) {
        return new HairCareSurveyNotifier(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.firstSyncFinishedCallback(callback);
    }
}

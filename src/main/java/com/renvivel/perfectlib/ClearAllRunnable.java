/*
 * A Runnable that hands the ClearAllCallback captured at creation to
 * HairCareSurvey.notifyClearAll; each run repeats that same call.
 */
package com.renvivel.perfectlib;

final class ClearAllRunnable implements Runnable {

    private final HairCareSurvey.ClearAllCallback callback;

    private ClearAllRunnable(HairCareSurvey.ClearAllCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.ClearAllCallback callback) {
        return new ClearAllRunnable(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.notifyClearAll(callback);
    }
}

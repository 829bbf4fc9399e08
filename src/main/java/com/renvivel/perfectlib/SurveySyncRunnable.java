/*
 * Runnable that, when run, passes the captured survey sync callback and a numeric value to
 * HairCareSurvey.access$4000; both are fixed at creation, so each run passes the same value.
 */
package com.renvivel.perfectlib;

final class SurveySyncRunnable implements Runnable {

    private final HairCareSurvey.SyncServerCallback callback;
    private final double value;

    private SurveySyncRunnable(HairCareSurvey.SyncServerCallback _callback, double _value) {
        callback = _callback;
        value = _value;
    }

    public static Runnable create(HairCareSurvey.SyncServerCallback _callback, double _value) {
        return new SurveySyncRunnable(_callback, _value);
    }

    @Override
    public void run() {
        HairCareSurvey.access$4000(callback, value);
    }

}

/*
 * A Runnable that, on run, reports a double progress value fixed at creation to a
 * HairCareSurvey.SyncServerCallback through HairCareSurvey.notifyProgress. Each new progress value
 * needs a new instance, because the field cannot change after construction.
 */
package com.renvivel.perfectlib;

final class SyncServerRunnable4 implements Runnable {

    private final HairCareSurvey.SyncServerCallback callback;
    private final double progress;

    private SyncServerRunnable4(
            HairCareSurvey.SyncServerCallback callback,
            double progress) {
        this.callback = callback;
        this.progress = progress;
    }

    public static Runnable create(
            HairCareSurvey.SyncServerCallback callback,
            double progress) {
        return new SyncServerRunnable4(callback, progress);
    }

    @Override
    public void run() {
        HairCareSurvey.notifyProgress(callback, progress);
    }
}

/*
 * Runnable that hands a fixed elapsed value and a sync callback to HairCareSurvey.notifyProgress
 * when run, so the progress report can be posted to another thread.
 */
package com.renvivel.perfectlib;

final class HairCareSurveyRunnable implements Runnable
{
    private final HairCareSurvey.SyncServerCallback callback;
    private final double elapsed;

    private HairCareSurveyRunnable(final HairCareSurvey.SyncServerCallback callback, final double elapsed)
    {
        this.callback = callback;
        this.elapsed = elapsed;
    }

    public static Runnable create(final HairCareSurvey.SyncServerCallback callback, final double elapsed)
    {
        return new HairCareSurveyRunnable(callback, elapsed);
    }

    @Override
    public void run()
    {
        // The elapsed value is the one given to create, not one read at run time.
        HairCareSurvey.notifyProgress(this.callback, this.elapsed);
    }

}

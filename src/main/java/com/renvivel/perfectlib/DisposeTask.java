package com.renvivel.perfectlib;

/**
 * Defers SurveyJsBridge.onBackToPreviousPage for the bound owner until this runnable executes.
 */
final class DisposeTask implements Runnable
{
    private final SurveyJsBridge owner;

    private DisposeTask(final SurveyJsBridge owner)
    {
        this.owner = owner;
    }

    public static Runnable create(final SurveyJsBridge o)
    {
        return new DisposeTask(o);
    }

    @Override
    public void run()
    {
        SurveyJsBridge.onBackToPreviousPage(owner);
    }
}

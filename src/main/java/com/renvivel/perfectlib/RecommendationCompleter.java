package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Completes the sync request through HairColorSurveyManager when performed. The request is fixed at
 * creation.
 */
final class RecommendationCompleter implements IoJsonAction
{
    private final RecommendationHandler.SyncRequest listener;

    private RecommendationCompleter(final RecommendationHandler.SyncRequest r)
    {
        this.listener = r;
    }

    public static IoJsonAction create(final RecommendationHandler.SyncRequest r)
    {
        return new RecommendationCompleter(r);
    }

    @Override
    public void perform()
    {
        HairColorSurveyManager.unregisterSyncCallbacks(listener);
    }

}

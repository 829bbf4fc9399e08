/*
 * Shared stateless Action that logs the success line of clearAll; HairColorSurveyManager.clearAll
 * attaches it with doOnComplete, so it runs only when the clear completes.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ClearAllLogAction implements Action
{
    private final static ClearAllLogAction INSTANCE = new ClearAllLogAction();

    private ClearAllLogAction()
    {

    }

    public static Action getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void run()
    {
        HairColorSurveyManager.logClearAllSuccess();
    }
}

package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance serves every clearAll2 call.
 */
final class ClearAllLogAction implements bk.a_2
{
    private final static ClearAllLogAction INSTANCE = new ClearAllLogAction();

    private ClearAllLogAction()
    {

    }

    public static bk.a_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void a()
    {
        HairColorSurveyManager.logClearAllSuccess();
    }
}

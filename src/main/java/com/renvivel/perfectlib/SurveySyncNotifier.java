/*
 * Action that, each time it is performed, passes the bound survey sync callback to
 * HairCareSurvey.notifySyncComplete; it carries no other data.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SurveySyncNotifier implements IoJsonAction
{
    private final HairCareSurvey.SyncServerCallback callback;

    private SurveySyncNotifier(final HairCareSurvey.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoJsonAction create(final HairCareSurvey.SyncServerCallback cb)
    {
        return new SurveySyncNotifier(cb);
    }
    
    @Override
    public void perform()
    {
        HairCareSurvey.notifySyncComplete(callback);
    }
    
}

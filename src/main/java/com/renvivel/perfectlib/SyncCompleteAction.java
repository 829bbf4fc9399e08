/*
 * Holds one HairCareSurvey.SyncServerCallback and, each time perform is called, passes it to
 * HairCareSurvey.onSyncComplete.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SyncCompleteAction implements IoJsonAction
{
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncCompleteAction(HairCareSurvey.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoJsonAction create(HairCareSurvey.SyncServerCallback callback)
    {
        return new SyncCompleteAction(callback);
    }
    
    @Override
    public void perform()
    {
        HairCareSurvey.onSyncComplete(callback);
    }
}

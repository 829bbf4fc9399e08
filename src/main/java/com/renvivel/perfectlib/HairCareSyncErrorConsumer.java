/*
 * Routes each received Throwable, with the HairCareSurvey.SyncServerCallback fixed at
 * construction, to HairCareSurvey.onSyncError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class HairCareSyncErrorConsumer implements IoConsumer
{
    private final HairCareSurvey.SyncServerCallback callback;

    private HairCareSyncErrorConsumer(HairCareSurvey.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(HairCareSurvey.SyncServerCallback callback)
    {
        return new HairCareSyncErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // A value that is not a Throwable fails the cast before onSyncError runs.
        HairCareSurvey.onSyncError(callback, (Throwable)object);
    }
}

/*
 * Routes each received Throwable, with the SkuHandler.SyncServerCallback fixed at construction, to
 * SkuHandler.onSyncError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SyncErrorConsumer implements IoConsumer
{
    private final SkuHandler.SyncServerCallback callback;

    private SyncErrorConsumer(SkuHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(SkuHandler.SyncServerCallback callback)
    {
        return new SyncErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The value must be a Throwable; the cast fails otherwise.
        SkuHandler.onSyncError(callback, (Throwable)object);
    }
}

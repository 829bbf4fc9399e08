/*
 * Holds one SkuHandler.SyncServerCallback and passes it to SkuHandler.onSyncComplete whenever run
 * is called.
 */
package com.renvivel.perfectlib;

final class SyncCompleteRunnable implements Runnable
{
    private final SkuHandler.SyncServerCallback callback;

    private SyncCompleteRunnable(SkuHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static Runnable create(SkuHandler.SyncServerCallback callback)
    {
        return new SyncCompleteRunnable(callback);
    }
    
    @Override
    public void run()
    {
        SkuHandler.onSyncComplete(callback);
    }
}

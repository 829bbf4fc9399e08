/*
 * Wraps the start of the captured MakeupCamLiveAdapter's filter task as a Runnable, so that start
 * can be posted or scheduled for later.
 */
package com.renvivel.perfectlib;

final class ProductTaskRunnable implements Runnable
{
    private final MakeupCamLiveAdapter adapter;

    private ProductTaskRunnable(MakeupCamLiveAdapter adapter)
    {
        this.adapter = adapter;
    }

    public static Runnable create(MakeupCamLiveAdapter adapter)
    {
        return new ProductTaskRunnable(adapter);
    }

    @Override
    public void run()
    {
        MakeupCamLiveAdapter.startFilterTask(adapter);
    }
}

/*
 * Runnable that runs MakeupCamLiveAdapter.runFilterTask for the adapter bound at creation, so the
 * filter task can be posted to a thread or queue.
 */
package com.renvivel.perfectlib;

final class TaskRunnable2 implements Runnable
{
    private final MakeupCamLiveAdapter owner;

    private TaskRunnable2(final MakeupCamLiveAdapter adapter)
    {
        this.owner = adapter;
    }

    public static Runnable create(final MakeupCamLiveAdapter a)
    {
        return new TaskRunnable2(a);
    }

    @Override
    public void run()
    {
        MakeupCamLiveAdapter.runFilterTask(owner);
    }

}

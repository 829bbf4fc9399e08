/*
 * Posted to the main thread by runWithFragment to attach a task to the activity's lifecycle
 * fragment. If the activity or fragment is already destroyed, the task is cancelled without
 * interruption. Any other error is swallowed.
 */
package app.download2;

import android.app.Activity;

final class StartTaskRunnable implements Runnable {
    final Activity activity;

    final NetworkTask networkTask;

    StartTaskRunnable(Activity activity, NetworkTask networkTask) {
        this.activity = activity;
        this.networkTask = networkTask;
    }

    @Override
    public void run() {
        try {
            LifecycleFragment.getOrCreate(activity).addTask(networkTask);
        } catch (LifecycleFragment.FragmentDestroyedException e) {
            networkTask.cancel(false);
        } catch (Throwable e) {
            // do nothing
        }
    }
}

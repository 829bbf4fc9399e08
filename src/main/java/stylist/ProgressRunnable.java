/*
 * One progress poll on the task's handler thread: while the task runs it reads the engine's
 * progress, publishes it, and reposts itself 100 ms later.
 */
package stylist;

final class ProgressRunnable implements Runnable
{
    private final BeautifierManager.ProgressAsyncTask task;

    private ProgressRunnable(BeautifierManager.ProgressAsyncTask task)
    {
        this.task = task;
    }

    public static Runnable of(BeautifierManager.ProgressAsyncTask task)
    {
        return new ProgressRunnable(task);
    }

    @Override
    public void run()
    {
        if (!task.running)
        {
            return;
        }

        final int value = task.engine.getMakeupImageProgress();

        task.setProgress(value);

        // Rechecked because stopProgress or finishProgress may run on the executor thread during
        // the read.
        if (task.running && !task.progressSubject.hasComplete())
        {
            task.scheduleUpdate();
        }
    }
}

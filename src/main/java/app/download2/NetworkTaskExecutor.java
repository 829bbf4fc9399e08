/*
 * Thread pool that accepts only NetworkTasks and runs them by priority. It tracks submitted tasks
 * in runningTasks and keeps a running priority mirrored into its TaskPriorityBlockingQueue. A task
 * submitted with a priority ordered after that level raises the level and pauses tracked tasks
 * ordered before it. After each run, afterExecute recomputes the level from the tasks still
 * tracked and re-queues a task that stopped on a pause. One lock covers submission and
 * afterExecute.
 */
package app.download2;

import app.prefs.Logger;
import com.renvivel.perfectlib.internal.DebugConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

final class NetworkTaskExecutor extends ThreadPoolExecutor {
    /**
     * Holds every task passed to execute, whether queued or running, until afterExecute sees it
     * finish without a pause. Guarded by lock.
     */
    private final Set<Runnable> runningTasks;
    private final TaskPriorityBlockingQueue taskQueue;
    private final ReentrantLock lock;
    private final static String TAG = "NetworkTaskExecutor";

    /**
     * Compared by enum order. Starts at LOW, so the first task ordered after LOW raises it.
     */
    private NetworkTaskManager.Priority minPriority = NetworkTaskManager.Priority.LOW;

    private NetworkTaskExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                TaskPriorityBlockingQueue workQueue,
                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        runningTasks = new HashSet<>();
        lock = new ReentrantLock();

        taskQueue = workQueue;
        workQueue.setRunningPriority(minPriority); //default is LOW
    }

    public static NetworkTaskExecutor create(int corePoolSize,
                                             int maximumPoolSize,
                                             long keepAliveTime,
                                             TimeUnit unit,
                                             ThreadFactory threadFactory) {
        final TaskPriorityBlockingQueue workQueue = new TaskPriorityBlockingQueue();

        return new NetworkTaskExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private void pauseRunningTasks() {
        DebugLog.log(TAG, "[pauseRunningTasks] start");

        for (Runnable runnable : runningTasks) {
            NetworkTask task = (NetworkTask) runnable;
            // Flags only tasks ordered before the new level. The flag takes effect at each task's
            // next checkState, including tasks still waiting in the queue.
            if (task.getPriority().compareTo(minPriority) < 0) {
                // pause tasks ordered below the running priority
                task.pause();
            }
        }

        DebugLog.log(TAG, "[pauseRunningTasks] end");
    }

    private void setRunningPriority(NetworkTaskManager.Priority priority) {
        DebugLog.log(TAG, "[setRunningPriority] start. priority=" + priority);

        taskQueue.setRunningPriority(priority);
        DebugLog.log(TAG, "[setRunningPriority] priority of queue updated");
        minPriority = priority;
        DebugLog.log(TAG, "[setRunningPriority] end");
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {

        DebugLog.log(TAG, "[afterExecute] start. runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()=" +  taskQueue.size());

        super.afterExecute(r, t);

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            NetworkTask task = (NetworkTask) r;
            // A paused task stays tracked because it is re-queued below and will pass through
            // afterExecute again.
            if (!task.isPaused()) {
                DebugLog.log(TAG, "[afterExecute] remove from runningTasks");
                runningTasks.remove(r);
            }

            DebugLog.log(TAG, "[afterExecute] checking priority. runningTasks.size()=" + runningTasks.size());

            // Any tracked task at the current level keeps that level. Otherwise the level becomes
            // the latest-ordered priority among the tracked tasks, starting from LOW. Example:
            // with level R and tracked tasks at A and B, both different from R and with B ordered
            // after A, the new level is B. A just-paused task still counts.
            boolean shouldResetPriority = true;
            NetworkTaskManager.Priority nextPriority = NetworkTaskManager.Priority.LOW;
            for (Runnable runnable : runningTasks) {
                NetworkTask networkTask = (NetworkTask) runnable;
                if (networkTask.getPriority() == minPriority) {
                    DebugLog.log(TAG, "[afterExecute] has same priority task");
                    shouldResetPriority = false;
                } else {
                    DebugLog.log(TAG, "[afterExecute] higher priority found");
                    nextPriority = nextPriority.compareTo(networkTask.getPriority()) <= 0 ?
                            networkTask.getPriority() : nextPriority;
                }
            }

            DebugLog.log(TAG, "[afterExecute] resetPriority=" + shouldResetPriority + ", nextPriority=" + nextPriority + ", runningPriority=" + minPriority);

            // With nothing tracked, the level falls back to LOW.
            if (shouldResetPriority && nextPriority != minPriority) {
                DebugLog.log(TAG, "[afterExecute] update priority to " + nextPriority);
                setRunningPriority(nextPriority);
            }

            if (task.isPaused()) {
                DebugLog.log(TAG, "[afterExecute] networkTask resume start");
                // Clears the pause flags before re-offering, so the re-run does not stop again
                // unless a new pause arrives.
                task.resume();
                if (!taskQueue.offerTask(task)) {
                    DebugLog.log(TAG, "[afterExecute] networkTask offer failed");
                    // Fails the task's future so that waiters see the rejection.
                    task.fail(new RejectedExecutionException("offer task queue failed"));
                }

                DebugLog.log(TAG, "[afterExecute] networkTask resume end");
            }
        } finally {
            lock.unlock();
        }

        DebugLog.log(TAG, "[afterExecute] end. runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()=" +  taskQueue.size());
    }

    @Override
    public void execute(Runnable command) {

        DebugLog.log(TAG, "[execute] start. r=" + command + ", runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()=" +  taskQueue.size());

        // Anything else is rejected, because afterExecute and pauseRunningTasks cast every tracked
        // runnable to NetworkTask.
        if (!(command instanceof NetworkTask)) {
            throw new IllegalArgumentException("Runnable must be NetworkTask instance");
        }

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            NetworkTask networkTask = (NetworkTask) command;

            DebugLog.log(TAG, "[execute] add to runningTasks");
            runningTasks.add(networkTask);

            DebugLog.log(TAG, "[execute] check priority. runningPriority=" + minPriority + ", task.getPriority()=" + networkTask.getPriority());

            // new task with upper priority, tell all low priority task to pause and execute
            if (minPriority.compareTo(networkTask.getPriority()) < 0) {
                DebugLog.log(TAG, "[execute] need to promote priority");

                setRunningPriority(networkTask.getPriority());
                pauseRunningTasks();
            }

            DebugLog.log(TAG, "[execute] super.execute()");

            super.execute(networkTask);
        } finally {
            lock.unlock();
        }

        DebugLog.log(TAG, "[execute] end. r=" + command + ", runningTasks.size()=" + runningTasks.size() + ", taskQueue.size()=" +  taskQueue.size());
    }

    static final class DebugLog {
        public static int log(String tag, String msg) {
            // Logs only when the request-scheduling debug flag is on, and returns 0 otherwise.
            return DebugConfig.current.requestScheduling ? Logger.log(tag, msg) : 0;
        }
    }
}

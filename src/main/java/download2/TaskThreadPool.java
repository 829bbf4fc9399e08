/*
 * Runs download tasks on a fixed number of threads taken from a PriorityTaskQueue, and keeps an
 * identity set of the tasks now running. beforeExecute and afterExecute maintain that set under
 * the queue's monitor, and afterExecute puts paused tasks back into the queue. switchActiveKey and
 * removeTasksByKey hand the running set to the queue, so running tasks can be paused or stopped
 * along with the queued ones. Only execute is supported, because newTaskFor throws.
 */
package download2;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TaskThreadPool extends ThreadPoolExecutor {

    /**
     * Compared by identity and guarded by the taskQueue monitor, the same lock the queue's
     * synchronized methods use, so queue operations see a consistent running set.
     */
    private final Set<Runnable> runningTasks = Collections.newSetFromMap(new IdentityHashMap<Runnable, Boolean>());
    private final PriorityTaskQueue taskQueue;

    /** @see DownloadTask2 */
    private TaskThreadPool(int poolSize, PriorityTaskQueue taskQueue, ThreadFactory factory) {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, factory);
        this.taskQueue = taskQueue;
    }

    static TaskThreadPool create(int poolSize, ThreadFactory factory) {
        return new TaskThreadPool(poolSize, new PriorityTaskQueue(poolSize), factory);
    }

    public PriorityTaskQueue getTaskQueue() {
        return taskQueue;
    }

    @Override protected void afterExecute(Runnable r, Throwable throwable) {
        super.afterExecute(r, throwable);
        // The removal and the requeue happen under one lock, so switchKey and extractByKey never
        // see a task that is neither running nor queued.
        synchronized (taskQueue) {
            runningTasks.remove(r);
            DownloadTask2 task = (DownloadTask2) r;
            // If it is requested that this task will be requeued, then requeue it.
            if (task.isRequeued()) taskQueue.enqueue(task);
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        synchronized (taskQueue) {
            runningTasks.add(r);
        }
        super.beforeExecute(t, r);
    }

    /**
     * <p>
     * Passes {@code key} and the running tasks to
     * {@link PriorityTaskQueue#setKeyIfCurrent(Object, Iterable)}.
     * </p>
     *
     * @see #taskQueue
     */
    @SuppressWarnings("ConstantConditions") void switchActiveKey(Object key) {
        // setKeyIfCurrent acts only when key is already the active key. It then reapplies the
        // switch, re-sorting the queue and pausing running tasks of other keys.
        synchronized (taskQueue) {
            taskQueue.setKeyIfCurrent(key, runningTasks);
        }
    }

    /** Submit all to task pool */
    void executeAll(Collection<Runnable> tasks) {
        // Holding the queue lock keeps a key switch or extraction from interleaving with the
        // batch; execute's own queue calls re-enter the same monitor.
        synchronized (taskQueue) {
            for (Runnable r : tasks) {
                execute(r);
            }
        }
    }

    /** @see PriorityTaskQueue#extractByKey(Object, Iterable) */
    Collection<Runnable> removeTasksByKey(Object key) {
        synchronized (taskQueue) {
            Preconditions.checkNotNull(key, "key == null");
            return taskQueue.extractByKey(key, runningTasks);
        }
    }

    @Override
    public BlockingQueue<Runnable> getQueue() {
        return getTaskQueue();
    }

    /** Throws {@link UnsupportedOperationException} */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // afterExecute casts each Runnable to DownloadTask2, so wrapping it in a FutureTask would
        // break that cast. For this reason submit and invokeAll are refused.
        throw new UnsupportedOperationException();
    }

    /** Throws {@link UnsupportedOperationException} */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Defines a download job that is both a Runnable for the pool and a ListenableFuture of the target
 * file, backed by an internal SettableFuture. run holds a per-task lock, calls prepare and then
 * download, and turns control exceptions into outcomes. Subclasses raise those exceptions by
 * calling checkState, which reacts to pause, stop or completion; FinishedException completes the
 * task early. A paused run marks the task requeued, which the thread pool reads after execution to
 * queue it again. getScheduleKey gives the priority queue its ordering.
 */
package download2;

import android.os.Process;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import app.prefs.Logger;
import com.google.common.base.Preconditions;

import java.io.File;
import java.net.URI;

abstract class DownloadTask2 extends ForwardingListenableFuture<File> implements Runnable {

    private static final String TAG = "Task";

    /**
     * Captured once when the class loads; each task's age is measured from it, which keeps the
     * offset added in getScheduleKey small.
     */
    private static final long epochNanos = System.nanoTime();

    /**
     * Tasks of one batch are matched to key by identity (==), not by equals. runLock is held for a
     * whole run so that syncRunLock can wait for that run to end.
     */
    private final Object
            key,
            runLock = new Object();
    private final URI downloadUri;
    private final File downloadTarget;
    private final TaskPriority priority;
    private final long creationNanos = System.nanoTime();
    private final SettableFuture<File> future = SettableFuture.create();

    /**
     * These flags are set from other threads, through pause and stop, while the run thread reads
     * them in checkState, so they are volatile.
     */
    private volatile boolean
            paused,
            requeued,
            stopped;
    private volatile double progress;

    private int threadPriority;

    DownloadTask2(TaskBuilder builder) {
        key = builder.key;
        downloadUri = builder.downloadUri;
        downloadTarget = builder.downloadTarget;
        priority = builder.priority;
        threadPriority = Process.THREAD_PRIORITY_DEFAULT;
    }

    abstract int getRetryCount();

    /**
     * If this task will be rescheduled, then #{@link #prepare()}, #{@link #download(URI, File)}
     * will be called again.
     */
    final void pause() {
        paused = true;
    }

    final boolean isRequeued() {
        return requeued;
    }

    final Object getKey() {
        return key;
    }

    /**
     * Marks this task as stopped; it ends at its next {@link #checkState()}.
     * */
    final void stop() {
        stopped = true;
    }

    final void syncRunLock() {
        // Entering and leaving the lock blocks the caller until any run in progress has returned.
        // extractByKey relies on this after stop, so that isDone is read only once the run has
        // ended.
        synchronized (runLock) {
            // Sync only. You might want to wait the task to finish it's work
            // and refrain it from being requeued.
        }
    }

    /**
     * Called before {@link #download(URI, File)}; does nothing by default.
     * */
    void prepare() {}

    /**
     * isDone, get and listener calls all forward to the settable future, so the set and
     * setException calls in run are what complete this task.
     */
    @Override
    protected final ListenableFuture<File> delegate() {
        return future;
    }

    public final double getProgress() {
        return progress;
    }

    final void setProgress(double value) {
        progress = value;
    }

    /**
     * <p>
     * Only one intent was allowed to run at the same time.
     * </p>
     */
    @Override
    public final synchronized void run() {
        // The isDone check stops a task that is requeued or submitted again after it has completed
        // from downloading a second time.
        synchronized (runLock) {
            if (isDone()) return;
            // The pool thread's priority is changed only when it differs, and the finally block
            // restores it so the reused thread keeps its original setting.
            int originalThreadPriority = Process.getThreadPriority(Process.myTid());
            boolean diffThreadPriority = originalThreadPriority != threadPriority;
            if (diffThreadPriority) {
                Logger.info(TAG, "Change thread priority to " + threadPriority);
                Process.setThreadPriority(threadPriority);
            }
            long nanoStart = System.nanoTime();
            // Clears flags left by an earlier run, such as the pause that caused the requeue, so
            // that the new attempt is not stopped at its first checkState.
            resetFlags();
            try {
                prepare();
                download(downloadUri, downloadTarget);
                future.set(downloadTarget);
            } catch (AlreadyDoneException e) {
                Logger.info(TAG, "Task already done. key=" + key);
            } catch (PausedException e) {
                Logger.info(TAG, "Task paused. key=" + key);
                // The future stays pending here, and TaskThreadPool.afterExecute enqueues the task
                // again because requeued is true.
                requeued = true;
            } catch (StoppedException e) {
                Logger.info(TAG, "Task stopped. key=" + key);
            } catch (FinishedException e) {
                // Download code can throw createFinishedException to end early, and the task still
                // completes successfully with the target file.
                Logger.info(TAG, "Task finished. key=" + key);
                future.set(downloadTarget);
            } catch (Throwable t) {
                Logger.error(TAG, "Task failed. key=" + key + ", downloadUri=" + downloadUri, t);
                future.setException(t);
            } finally {
                if (diffThreadPriority) {
                    Logger.info(TAG, "Revert thread priority to " + originalThreadPriority);
                    Process.setThreadPriority(originalThreadPriority); // Revert
                }
            }
        }
    }

    /**
     * The order is pause, then stop, then done, so a task that is both paused and stopped is
     * treated as paused and requeued.
     */
    final void checkState() {
        if (paused) throw new PausedException();
        if (stopped) throw new StoppedException();
        if (isDone()) throw new AlreadyDoneException();
    }

    private void resetFlags() {
        stopped = paused = requeued = false;
    }

    final long getScheduleKey() {
        // Adds the task's age in nanoseconds to the priority base. A FOREGROUND task created 5 s
        // after class load gets 10_000_000_000_000_000 + 5_000_000_000, which is below any
        // BACKGROUND key until a task's age nears 1e16 ns. Within one priority, older tasks sort
        // first.
        return priority.priorityValue + (creationNanos - epochNanos);
    }

    private static final class FinishedException extends TaskControlException {}

    private static final class AlreadyDoneException extends TaskControlException {}

    private static final class StoppedException extends TaskControlException {}

    private static final class PausedException extends TaskControlException {}

    /**
     * Base type for the private control exceptions, which only checkState and
     * createFinishedException create.
     */
    static class TaskControlException extends RuntimeException {}

    static RuntimeException createFinishedException() {
        return new FinishedException();
    }

    /**
     * @param url The URI to download from
     * @param downloadTarget The local file to save the downloaded result
     * */
    abstract void download(URI url, File downloadTarget);

    static class TaskBuilder {

        /**
         * Sentinel used when no key is set, and also when setKey is given null, so that unkeyed
         * tasks still compare equal by identity.
         */
        private static final Object NO_KEY = new Object();

        private final File downloadTarget;
        private final URI downloadUri;

        private Object key = NO_KEY;
        private TaskPriority priority = TaskPriority.FOREGROUND;
        private int retryCount = 0;

        TaskBuilder(URI downloadUri, File downloadTarget) {
            this.downloadUri = Preconditions.checkNotNull(downloadUri, "downloadUri == null");
            this.downloadTarget = Preconditions.checkNotNull(downloadTarget, "downloadTarget == null");
        }

        public TaskBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Assign a key to identify a batch(or entity) of task
         *
         * @see PriorityTaskQueue#switchKey(Object, Iterable)
         * @return This object
         * */
        final TaskBuilder setKey(Object key) {
            this.key = key != null ? key : NO_KEY;
            return this;
        }

        final TaskBuilder setPriority(TaskPriority priority) {
            this.priority = Preconditions.checkNotNull(priority, "priority == null");
            return this;
        }
    }
}

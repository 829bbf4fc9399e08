/*
 * Base for prioritized, pausable tasks whose outcome is a settable future. run checks state, calls
 * execute, and stores the value or error in that future. pause sets a flag that checkState turns
 * into PausedException at the task's next check. run then records that the task stopped on a
 * pause, which isPaused reports so that NetworkTaskExecutor can resume and re-queue the task.
 * Cancellation is read from the result future itself.
 */
package app.download2;

import com.google.common.base.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

abstract class NetworkTask<Result> implements Runnable {
    private final NetworkTaskManager.Priority priority;

    private final SettableFuture<Result> result = SettableFuture.create();
    private final long startNanos = System.nanoTime();
    private volatile boolean paused;
    // set when the task stopped on a pause request and must be queued again
    private volatile boolean resumed;

    NetworkTask(NetworkTaskManager.Priority priority) {
        this.priority = Preconditions.checkNotNull(priority, "priority must not be null");
    }

    @Override
    public final void run() {
        try {
            checkState();

            Result r = execute();

            result.set(r);

        } catch (PausedException ex) {
            // The result stays unset, so the same future can complete after the task is queued
            // again.
            resumed = true;
        } catch (Throwable throwable) {
            // A CancelledException also lands here. setException has no effect then, because the
            // future is already cancelled.
            result.setException(throwable);
        }
    }

    protected abstract Result execute();

    final boolean fail(Throwable throwable) {
        return result.setException(throwable);
    }

    public final boolean cancel(boolean mayInterruptRunning) {
        return result.cancel(mayInterruptRunning);
    }

    final NetworkTaskManager.Priority getPriority() {
        return priority;
    }

    public ListenableFuture<Result> getResult() {
        return result;
    }

    void checkState() {
        if (result.isCancelled()) {
            throw new CancelledException();
        }

        if (paused) {
            throw new PausedException();
        }
    }

    final void pause() {
        this.paused = true;
    }

    /**
     * Reports whether the last run stopped on a pause, not whether a pause has been requested.
     */
    final boolean isPaused() {
        return resumed;
    }

    /**
     * Clears both flags so that the next run does not stop at its first checkState.
     */
    void resume() {
        paused = false;
        resumed = false;
    }

    final long getStartNanos() {
        return startNanos;
    }

    static final class CancelledException extends TaskControlException {
    }

    static final class PausedException extends TaskControlException {
    }

    private static class TaskControlException extends RuntimeException {
    }
}

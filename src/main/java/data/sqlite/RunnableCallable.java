/*
 * Adapts a Runnable to Callable<Void> so that executeInTransaction can reuse runInTransaction;
 * call always returns null.
 */
package data.sqlite;

import java.util.concurrent.Callable;

final class RunnableCallable implements Callable<Void> {
    final Runnable task;

    RunnableCallable(Runnable task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}

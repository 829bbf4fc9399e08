/*
 * Callable that defers MakeupCamInternal.resolveFuture on the captured ListenableFutureTask until
 * call runs, then returns its result to whoever executes the task.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

final class FutureResultTask implements Callable {
    private final ListenableFutureTask future;

    private FutureResultTask(ListenableFutureTask future) {
        this.future = future;
    }

    public static Callable create(ListenableFutureTask future) {
        return new FutureResultTask(future);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.resolveFuture(future);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e0_2;

import java.util.concurrent.Callable;

/**
 * Defers resolveFuture to call time. The wrapped future is fixed at construction and never
 * replaced.
 */
final class FutureResultTask implements Callable {
    private final e0_2 future;

    private FutureResultTask(e0_2 future) {
        this.future = future;
    }

    public static Callable create(e0_2 future) {
        return new FutureResultTask(future);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.resolveFuture(future);
    }
}

/*
 * Callable that passes the captured SettableFuture to PerfectLib.trimCache and returns that call's
 * result, and the same future object given to the factory is passed on every call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.google.common.util.concurrent.SettableFuture;

final class PerfectLibFetchCallable implements Callable {
    private final SettableFuture task;

    private PerfectLibFetchCallable(SettableFuture task) {
        this.task = task;
    }

    public static Callable createFetchCallable(SettableFuture task) {
        return new PerfectLibFetchCallable(task);
    }

    @Override
    public Object call() {
        return PerfectLib.trimCache(task);
    }
}

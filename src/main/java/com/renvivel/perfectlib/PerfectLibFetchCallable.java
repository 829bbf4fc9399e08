package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;

/**
 * Resolves the captured task's result only when call runs, on whichever thread invokes it.
 */
final class PerfectLibFetchCallable implements Callable {
    private final e_2 task;

    private PerfectLibFetchCallable(e_2 task) {
        this.task = task;
    }

    public static Callable createFetchCallable(e_2 task) {
        return new PerfectLibFetchCallable(task);
    }

    @Override
    public Object call() {
        return PerfectLib.resolveTaskResult(task);
    }
}

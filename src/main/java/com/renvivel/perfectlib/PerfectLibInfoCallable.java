package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Shared Callable that puts off PerfectLib.refreshSession until call, so it can run on another
 * thread.
 */
final class PerfectLibInfoCallable implements Callable {
    private static final PerfectLibInfoCallable INSTANCE = new PerfectLibInfoCallable();

    private PerfectLibInfoCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return PerfectLib.refreshSession();
    }
}

/*
 * Shared stateless Callable that defers LookHandler.loadLookInfo until call and returns its
 * result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class LookInfoCallable implements Callable {
    private static final LookInfoCallable INSTANCE = new LookInfoCallable();

    private LookInfoCallable() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return LookHandler.loadLookInfo();
    }
}

/*
 * Callable that captures an ApplyRecorder and, on call, returns ApplyRecorder.loadRecords for it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoCallable implements Callable {
    private final ApplyRecorder owner;

    private VtoCallable(ApplyRecorder owner) {
        this.owner = owner;
    }

    public static Callable create(ApplyRecorder owner) {
        return new VtoCallable(owner);
    }

    @Override
    public Object call() {
        return ApplyRecorder.loadRecords(owner);
    }
}

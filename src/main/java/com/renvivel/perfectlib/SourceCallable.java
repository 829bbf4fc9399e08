package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers releaseResources until call() runs, so the release happens on whichever thread executes
 * the callable, not at creation.
 */
final class SourceCallable implements Callable<Object> {
    /** Fields */
    private final MakeupCamInternal source;

    /** Constructors */
    private SourceCallable(MakeupCamInternal source) {
        this.source = source;
    }

    /** Public. */
    public static Callable<Object> create(MakeupCamInternal source) {
        return new SourceCallable(source);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.releaseResources(source);
    }
}

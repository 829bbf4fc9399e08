package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * The snapshot is taken only when call runs, not when the task is created.
 */
final class ResultCallable implements Callable {
    private final Request2.MakeupState state;

    private ResultCallable(Request2.MakeupState state) {
        this.state = state;
    }

    public static Callable create(Request2.MakeupState state) {
        return new ResultCallable(state);
    }

    @Override
    public Object call() {
        return PhotoMakeupInternal.createEffectSnapshot(state);
    }
}

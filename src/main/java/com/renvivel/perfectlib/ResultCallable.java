/*
 * Callable that captures a MakeupState and, each time it runs, returns
 * PhotoMakeupInternal.createEffectSnapshot for that state.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import app.makeup.state.MakeupState;

final class ResultCallable implements Callable {
    private final MakeupState state;

    private ResultCallable(MakeupState state) {
        this.state = state;
    }

    public static Callable create(MakeupState state) {
        return new ResultCallable(state);
    }

    @Override
    public Object call() {
        return PhotoMakeupInternal.createEffectSnapshot(state);
    }
}

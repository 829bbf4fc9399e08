package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoJsonAction;

/**
 * Holds the SettableFuture reference and hands it to PerfectLib.onReleased only when perform() runs.
 */
final class PerfectLibCompletionAction implements IoJsonAction {
    private final SettableFuture future;

    private PerfectLibCompletionAction(SettableFuture future) {
        this.future = future;
    }

    public static IoJsonAction create(SettableFuture future) {
        return new PerfectLibCompletionAction(future);
    }

    @Override
    public void perform() {
        PerfectLib.onReleased(future);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoJsonAction;

/**
 * Holds the e_2 reference and hands it to PerfectLib.awaitFuture only when perform() runs.
 */
final class PerfectLibCompletionAction implements IoJsonAction {
    private final e_2 future;

    private PerfectLibCompletionAction(e_2 future) {
        this.future = future;
    }

    public static IoJsonAction create(e_2 future) {
        return new PerfectLibCompletionAction(future);
    }

    @Override
    public void perform() {
        PerfectLib.awaitFuture(future);
    }
}

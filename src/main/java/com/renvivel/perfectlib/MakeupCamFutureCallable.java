package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers a MakeupCamInternal call until this Callable runs. The owner, input and callback are
 * fixed at creation and passed on unchanged.
 */
final class MakeupCamFutureCallable implements Callable {
    private final MakeupCamInternal owner;
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.e0_2 input;
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2 callback;

    private MakeupCamFutureCallable(MakeupCamInternal owner, com.renvivel.thirdparty.com.google.common.util.concurrent.e0_2 input,
            com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2 callback) {
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }

    public static Callable create(MakeupCamInternal owner, com.renvivel.thirdparty.com.google.common.util.concurrent.e0_2 input,
            com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2 callback) {
        return new MakeupCamFutureCallable(owner, input, callback);
    }

    @Override
    public Object call() {
        // Runs on whichever thread invokes call(), not on the thread that called create.
        return MakeupCamInternal.access$12600(owner, input, callback);
    }
}

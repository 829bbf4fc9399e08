/*
 * Callable that holds a MakeupCamInternal owner, a ListenableFutureTask and a ListenableFuture,
 * and when called returns MakeupCamInternal.runOnGlThreadAndWait for the three. No work begins at
 * creation; everything happens inside call, on the thread that invokes it. Any unchecked exception
 * from the delegated method propagates out of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

final class MakeupCamFutureCallable implements Callable {
    private final MakeupCamInternal owner;
    private final ListenableFutureTask input;
    private final ListenableFuture callback;

    private MakeupCamFutureCallable(MakeupCamInternal owner, ListenableFutureTask input,
            ListenableFuture callback) {
        this.owner = owner;
        this.input = input;
        this.callback = callback;
    }

    public static Callable create(MakeupCamInternal owner, ListenableFutureTask input,
            ListenableFuture callback) {
        return new MakeupCamFutureCallable(owner, input, callback);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.runOnGlThreadAndWait(owner, input, callback);
    }
}

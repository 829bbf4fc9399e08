/*
 * Routes an error to MakeupCamInternal.handleApplyError: the list and the MakeupCam.Callback are
 * fixed at creation, and each consumed argument is cast to Throwable and passed with them.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class MakeupCamErrorConsumer2 implements IoConsumer {
    private final List skus;
    private final MakeupCam.Callback callback;

    private MakeupCamErrorConsumer2(List skus, MakeupCam.Callback callback) {
        this.skus = skus;
        this.callback = callback;
    }

    public static IoConsumer createMakeupCamErrorConsumer(List skus, MakeupCam.Callback callback) {
        return new MakeupCamErrorConsumer2(skus, callback);
    }

    @Override
    public void consume(Object arg) {
        MakeupCamInternal.handleApplyError(skus, callback, (Throwable) arg);
    }
}

/*
 * Shared IoConsumer that casts each consumed value to MakeupCamInternal.EffectResult.AppliedEffect
 * and passes it to MakeupCamInternal.handleAppliedEffect; a value of another type throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ResultErrorHandler implements IoConsumer {
    private ResultErrorHandler() {}

    private static final ResultErrorHandler instance = new ResultErrorHandler();

    public static IoConsumer getInstance() {
        return instance;
    }

    @Override public void consume(Object throwable) {
        MakeupCamInternal.handleAppliedEffect((MakeupCamInternal.EffectResult.AppliedEffect) throwable);
    }
}

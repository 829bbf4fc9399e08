/*
 * IoConsumer that hands a consumed Throwable, with the VtoObject.Callback captured at creation, to
 * VtoDetail.VtoDetailUtil.handleFailure; input that is not a Throwable throws ClassCastException
 * instead.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class VtoObjectFailureHandler implements IoConsumer {
    private final VtoObject.Callback callback;

    private VtoObjectFailureHandler(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(VtoObject.Callback callback) {
        return new VtoObjectFailureHandler(callback);
    }

    @Override public void consume(Object throwable) {
        VtoDetail.VtoDetailUtil.handleFailure(callback, (Throwable) throwable);
    }
}

/*
 * Wraps a HairCare.CreateCallback as an IoConsumer that reports a failure to it.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CreateFailureHandler implements IoConsumer {
    private final HairCare.CreateCallback callback;

    private CreateFailureHandler(HairCare.CreateCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(HairCare.CreateCallback callback) {
        return new CreateFailureHandler(callback);
    }

    @Override
    public void consume(Object throwable) {
        // The Object is cast to Throwable and passed straight to onFailure; a value of another
        // type throws ClassCastException instead.
        callback.onFailure((Throwable) throwable);
    }
}

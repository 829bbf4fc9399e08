/*
 * Reached only through getInstance, which returns the one shared, field-free instance, so every
 * caller gets identical behaviour.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Stateless shared error sink. Each Throwable goes to MakeupCamInternal.onReleaseFailed.
 */
final class ErrorConsumer implements IoConsumer {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {}

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object _object) {
        // A non-Throwable input fails the cast before onReleaseFailed is reached.
        MakeupCamInternal.onReleaseFailed((Throwable) _object);
    }

}

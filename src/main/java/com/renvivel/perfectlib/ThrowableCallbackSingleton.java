/*
 * A single instance held in INSTANCE and returned by getInstance serves every caller, since the
 * class has no instance fields. consume casts its input, so any non-Throwable value throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Stateless shared consumer that reports a Throwable through HairColorSurveyManager.logSurveyFailure.
 */
final class ThrowableCallbackSingleton implements IoConsumer {
    private static final ThrowableCallbackSingleton INSTANCE = new ThrowableCallbackSingleton();

    private ThrowableCallbackSingleton() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object o) {
        HairColorSurveyManager.logSurveyFailure((Throwable) o);
    }
}

package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Stateless shared consumer that logs a failed clearAll of the hair colour survey; the input must
 * be a Throwable.
 */
final class ThrowableConsumer2 implements IoConsumer {
    private static final ThrowableConsumer2 INSTANCE = new ThrowableConsumer2();

    private ThrowableConsumer2() {
    }

    public static IoConsumer instance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object error) {
        HairColorSurveyManager.logClearAllFailure((Throwable) error);
    }
}

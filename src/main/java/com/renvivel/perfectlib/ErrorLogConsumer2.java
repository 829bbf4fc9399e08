/*
 * Consumer that casts each received object to Throwable and passes it to an ApplyEffectUtility
 * static handler; one shared instance serves all callers.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorLogConsumer2 implements IoConsumer {
    private static final ErrorLogConsumer2 INSTANCE = new ErrorLogConsumer2();

    private ErrorLogConsumer2() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object instance) {
        ApplyEffectUtility.access$9200((Throwable) instance);
    }
}

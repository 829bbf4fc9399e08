/*
 * Stateless shared consumer that hands each Boolean it receives to PerfectLib.flushTracker.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class BooleanConsumer implements IoConsumer {
    private static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(final Object value) {
        // A non-Boolean input fails the cast with ClassCastException.
        PerfectLib.flushTracker((Boolean) value);
    }
}

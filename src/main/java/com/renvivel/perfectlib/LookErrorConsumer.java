/*
 * Shared stateless IoConsumer that casts each value to Throwable and passes it to
 * LookHandler.access$7300; instance() always returns the same object.
 */
package com.renvivel.perfectlib;

final class LookErrorConsumer implements util.function.IoConsumer {
    private static final LookErrorConsumer INSTANCE = new LookErrorConsumer();

    private LookErrorConsumer() {
    }

    public static util.function.IoConsumer instance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object obj) {
        LookHandler.access$7300((Throwable) obj);
    }
}

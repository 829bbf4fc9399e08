/*
 * Shared stateless IoConsumer that casts each error to Throwable and hands it to
 * LookHandler.handleError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class LookErrorHandler implements IoConsumer {
    private static final LookErrorHandler INSTANCE = new LookErrorHandler();

    private LookErrorHandler() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object error) {
        LookHandler.handleError((Throwable) error);
    }
}

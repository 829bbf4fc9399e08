/*
 * Shared stateless IoConsumer that casts each error to Throwable and passes it to
 * ProductMaskHelper.logCheckFailure.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorLogHandler implements IoConsumer {
    private static final ErrorLogHandler INSTANCE = new ErrorLogHandler();

    private ErrorLogHandler() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object error) {
        ProductMaskHelper.logCheckFailure((Throwable) error);
    }
}

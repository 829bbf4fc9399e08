package com.renvivel.perfectlib;

/**
 * Single shared consumer that routes pipeline errors to LookHandler.handleError and holds no
 * state.
 */
final class LookErrorHandler implements Functions.IoConsumer {
    private static final LookErrorHandler INSTANCE = new LookErrorHandler();

    private LookErrorHandler() {
    }

    public static Functions.IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object error) {
        LookHandler.handleError((Throwable) error);
    }
}

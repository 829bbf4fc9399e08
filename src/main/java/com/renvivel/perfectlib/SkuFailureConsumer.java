package com.renvivel.perfectlib;

/**
 * Stateless singleton. Failures are passed to SkuHandler.logSkuFailure.
 */
final class SkuFailureConsumer implements Functions.IoConsumer {
    private static final SkuFailureConsumer instance = new SkuFailureConsumer();

    private SkuFailureConsumer() {}

    public static Functions.IoConsumer instance() {
        return instance;
    }

    @Override
    public void consume(Object t) {
        SkuHandler.logSkuFailure((Throwable) t);
    }
}

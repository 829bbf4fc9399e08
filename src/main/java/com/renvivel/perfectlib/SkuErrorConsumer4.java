package com.renvivel.perfectlib;

/**
 * Stateless singleton. Every upstream failure goes to SkuHandler.reportSkuError.
 */
final class SkuErrorConsumer4 implements Functions.IoConsumer {
    private static final SkuErrorConsumer4 instance = new SkuErrorConsumer4();

    private SkuErrorConsumer4() {}

    public static Functions.IoConsumer instance() {
        return instance;
    }

    /** Consumer */
    @Override
    public void consume(Object throwable) {
        SkuHandler.reportSkuError((Throwable) throwable);
    }
}

package com.renvivel.perfectlib;

/**
 * Stateless shared consumer. The input must be a Boolean.
 */
final class SkuFlagConsumer implements Functions.IoConsumer {
    private static final SkuFlagConsumer instance = new SkuFlagConsumer();

    private SkuFlagConsumer() {
    }

    public static Functions.IoConsumer getInstance() {
        return instance;
    }

    @Override
    public void consume(Object arg) {
        SkuHandler.updateFlag((Boolean) arg);
    }
}

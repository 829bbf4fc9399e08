package com.renvivel.perfectlib;

/**
 * Consumes ApplySkuInfo values, not errors, and cancels each one through cancelApplySku.
 */
final class ErrorResultConsumer implements Functions.IoConsumer {
    private static final ErrorResultConsumer INSTANCE = new ErrorResultConsumer();

    private ErrorResultConsumer() {
    }

    public static Functions.IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object skus) {
        PhotoMakeupInternal.cancelApplySku((ApplyEffectUtility.ApplySkuInfo) skus);
    }
}

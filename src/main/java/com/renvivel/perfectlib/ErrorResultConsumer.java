/*
 * Shared stateless IoConsumer that casts each value to ApplyEffectUtility.ApplySkuInfo and passes
 * it to PhotoMakeupInternal.cancelApplySku.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorResultConsumer implements IoConsumer {
    private static final ErrorResultConsumer INSTANCE = new ErrorResultConsumer();

    private ErrorResultConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object skus) {
        PhotoMakeupInternal.cancelApplySku((ApplyEffectUtility.ApplySkuInfo) skus);
    }
}

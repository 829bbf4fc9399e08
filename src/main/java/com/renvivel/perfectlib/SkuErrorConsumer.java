/*
 * Shared stateless consumer that casts each received value to Throwable and hands it to
 * SkuHandler.logSkuError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuErrorConsumer implements IoConsumer {

    private static final SkuErrorConsumer INSTANCE = new SkuErrorConsumer();

    private SkuErrorConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object value) {
        SkuHandler.logSkuError((Throwable) value);
    }
}

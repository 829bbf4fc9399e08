/*
 * A shared, stateless consumer that casts each value to Boolean and passes it to
 * SkuHandler.logSkuResult; a null value passes the cast unchanged.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuBooleanConsumer implements IoConsumer {
    private static final SkuBooleanConsumer INSTANCE = new SkuBooleanConsumer();

    private SkuBooleanConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object o) {
        SkuHandler.logSkuResult((Boolean) o);
    }
}

/*
 * Shared IoConsumer that casts each value to Boolean and passes it to SkuHandler.updateFlag, and
 * the consumer itself holds no state.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuFlagConsumer implements IoConsumer {
    private static final SkuFlagConsumer instance = new SkuFlagConsumer();

    private SkuFlagConsumer() {
    }

    public static IoConsumer getInstance() {
        return instance;
    }

    @Override
    public void consume(Object arg) {
        SkuHandler.updateFlag((Boolean) arg);
    }
}

/*
 * A shared IoConsumer with no state that casts each consumed value to Throwable and hands it to
 * SkuHandler.logSkuFailure.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuFailureConsumer implements IoConsumer {
    private static final SkuFailureConsumer instance = new SkuFailureConsumer();

    private SkuFailureConsumer() {}

    public static IoConsumer instance() {
        return instance;
    }

    @Override
    public void consume(Object t) {
        SkuHandler.logSkuFailure((Throwable) t);
    }
}

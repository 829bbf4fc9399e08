/*
 * A shared, stateless IoConsumer that casts each consumed value to Throwable and passes it to
 * SkuHandler.reportSkuError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuErrorConsumer4 implements IoConsumer {
    private static final SkuErrorConsumer4 instance = new SkuErrorConsumer4();

    private SkuErrorConsumer4() {}

    public static IoConsumer instance() {
        return instance;
    }

    /** Consumer */
    @Override
    public void consume(Object throwable) {
        SkuHandler.reportSkuError((Throwable) throwable);
    }
}

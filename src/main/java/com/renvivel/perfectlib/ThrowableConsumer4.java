/*
 * Wraps a SkuDataForProtocol.SkuSource as an IoConsumer that reports each error, cast to
 * Throwable, through SkuHandler.onSourceError with that source.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.SkuDataForProtocol.SkuSource;
import util.function.IoConsumer;

final class ThrowableConsumer4 implements IoConsumer {
    private final SkuSource callback;

    private ThrowableConsumer4(SkuSource callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuSource skuSource) {
        return new ThrowableConsumer4(skuSource);
    }

    @Override
    public void consume(Object throwable) {
        SkuHandler.onSourceError(callback, (Throwable) throwable);
    }
}

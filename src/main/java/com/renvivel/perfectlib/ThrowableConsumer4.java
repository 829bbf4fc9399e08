package com.renvivel.perfectlib;

/**
 * Reports an error for the captured SKU source through SkuHandler.onSourceError. The field named
 * callback holds that source.
 */
final class ThrowableConsumer4 implements Functions.IoConsumer {
    private final SkuUpdate.SkuSource callback;

    private ThrowableConsumer4(SkuUpdate.SkuSource callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(SkuUpdate.SkuSource skuSource) {
        return new ThrowableConsumer4(skuSource);
    }

    @Override
    public void consume(Object throwable) {
        SkuHandler.onSourceError(callback, (Throwable) throwable);
    }
}

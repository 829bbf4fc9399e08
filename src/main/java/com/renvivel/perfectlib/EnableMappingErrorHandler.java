/*
 * Error consumer for enabling mapping mode: each received value is cast to Throwable and passed,
 * with the stored callback, to ProductMappingUtility.onUpdateFailed.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class EnableMappingErrorHandler implements IoConsumer {

    private final PerfectLib.EnableMappingModeCallback callback;

    private EnableMappingErrorHandler(PerfectLib.EnableMappingModeCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PerfectLib.EnableMappingModeCallback callback) {
        return new EnableMappingErrorHandler(callback);
    }

    /**
     * A value that is not a Throwable throws ClassCastException here.
     */
    @Override
    public void consume(Object value) {
        ProductMappingUtility.onUpdateFailed(callback, (Throwable) value);
    }
}

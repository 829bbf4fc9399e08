/*
 * Maps a Throwable to the result of SkuHandler.handleSkuError, passing the SkuUpdate captured at
 * creation, so a failure becomes a value for the next step.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class SkuErrorFunction implements ThrowingFunction {
    private final SkuDataForProtocol.SkuUpdate callback;

    private SkuErrorFunction(SkuDataForProtocol.SkuUpdate callback) {
        this.callback = callback;
    }

    public static ThrowingFunction create(SkuDataForProtocol.SkuUpdate callback) {
        return new SkuErrorFunction(callback);
    }

    @Override
    public Object map(Object o) {
        return SkuHandler.handleSkuError(callback, (Throwable) o);
    }
}

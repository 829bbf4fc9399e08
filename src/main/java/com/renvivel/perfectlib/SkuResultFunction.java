/*
 * Shared stateless ThrowingFunction that applies SkuHandler.access$17100 to each app.sku.Result;
 * it has no fields, so one INSTANCE serves all callers.
 */
package com.renvivel.perfectlib;

final class SkuResultFunction implements util.function.ThrowingFunction {
    private static final SkuResultFunction INSTANCE = new SkuResultFunction();

    private SkuResultFunction() {
    }

    public static util.function.ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return SkuHandler.access$17100((app.sku.Result) obj);
    }
}

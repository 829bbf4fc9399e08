/*
 * Shared stateless ThrowingFunction that turns each database Sku into the value
 * SkuHandler.toSkuRecord returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;

final class SkuMapper4 implements ThrowingFunction {
    private static final SkuMapper4 INSTANCE = new SkuMapper4();

    private SkuMapper4() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object entry) {
        return SkuHandler.toSkuRecord((Sku) entry);
    }
}

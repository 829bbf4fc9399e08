/*
 * Shared stateless ThrowingFunction that turns each database SkuSet into the value
 * ApplyEffectUtility.toSkuSetRecord returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import util.function.ThrowingFunction;

final class SkuSetMapper3 implements ThrowingFunction {
    private static final SkuSetMapper3 INSTANCE = new SkuSetMapper3();

    private SkuSetMapper3() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object entry) {
        return ApplyEffectUtility.toSkuSetRecord((SkuSet) entry);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;

/**
 * Shared mapper that converts a database SkuSet row with ApplyEffectUtility.toSkuSetRecord.
 */
final class SkuSetMapper3 implements Functions.ThrowingFunction {
    private static final SkuSetMapper3 INSTANCE = new SkuSetMapper3();

    private SkuSetMapper3() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object entry) {
        return ApplyEffectUtility.toSkuSetRecord((SkuSet) entry);
    }
}

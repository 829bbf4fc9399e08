/*
 * ThrowingFunction that runs SkuHandler.checkSkuSetAvailability on each SkuSet with a boolean flag
 * fixed at creation, returning that method's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import util.function.ThrowingFunction;

final class SkuSetAvailabilityMapper implements ThrowingFunction {
    private final boolean flag;

    private SkuSetAvailabilityMapper(boolean flag) {
        this.flag = flag;
    }

    public static ThrowingFunction create(boolean flag) {
        return new SkuSetAvailabilityMapper(flag);
    }

    @Override public Object map(Object skuSets) {
        return SkuHandler.checkSkuSetAvailability(flag, (SkuSet) skuSets);
    }
}

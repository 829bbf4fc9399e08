package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;

final class SkuSetAvailabilityMapper implements Functions.ThrowingFunction {
    private final boolean flag;

    private SkuSetAvailabilityMapper(boolean flag) {
        this.flag = flag;
    }

    public static Functions.ThrowingFunction create(boolean flag) {
        return new SkuSetAvailabilityMapper(flag);
    }

    /**
     * The flag from creation applies to every SkuSet checked; the input must be a single SkuSet.
     */
    @Override public Object map(Object skuSets) {
        return SkuHandler.checkSkuSetAvailability(flag, (SkuSet) skuSets);
    }
}

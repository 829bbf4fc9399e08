/*
 * Maps each SkuInfo through VtoPattern.PaletteMajor.filterSkuInfo, supplying the PaletteMajor and
 * the Set captured at creation, so every SkuInfo one instance maps is passed together with the
 * same set.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import java.util.Set;

final class SkuInfoFunction implements ThrowingFunction {
    private final VtoPattern.PaletteMajor owner;
    /**
     * Kept as the caller's Set object, not a copy, so later changes to it affect later map()
     * calls.
     */
    private final Set set;

    private SkuInfoFunction(VtoPattern.PaletteMajor owner, Set set) {
        this.owner = owner;
        this.set = set;
    }

    public static ThrowingFunction create(VtoPattern.PaletteMajor owner, Set set) {
        return new SkuInfoFunction(owner, set);
    }

    @Override
    public Object map(Object o) {
        return VtoPattern.PaletteMajor.filterSkuInfo(owner, set, (SkuInfo) o);
    }
}

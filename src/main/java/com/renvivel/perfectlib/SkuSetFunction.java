/*
 * Maps a SkuSet to SkuHandler.checkSkuSetEnabled's result, passing a boolean fixed at creation
 * first. Instances made with different flags differ only in that argument.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import util.function.ThrowingFunction;

final class SkuSetFunction implements ThrowingFunction {

    private final boolean enabled;

    private SkuSetFunction(boolean enabled) {
        this.enabled = enabled;
    }

    public static ThrowingFunction create(boolean enabled) {
        return new SkuSetFunction(enabled);
    }

    @Override
    public Object map(Object value) {
        return SkuHandler.checkSkuSetEnabled(enabled, (SkuSet) value);
    }
}

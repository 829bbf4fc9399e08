/*
 * A single stateless ThrowingFunction that maps a SkuSetSupportedPattern.ColorReference to
 * whatever ApplyEffectUtility.getSkuSetIdFromColorReference returns. Any other input type fails
 * with ClassCastException in map.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import util.function.ThrowingFunction;

final class SkuSetIdMapper implements ThrowingFunction {
    private static final SkuSetIdMapper INSTANCE = new SkuSetIdMapper();

    private SkuSetIdMapper() {

    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        return ApplyEffectUtility.getSkuSetIdFromColorReference((SkuSetSupportedPattern.ColorReference) source);
    }
}

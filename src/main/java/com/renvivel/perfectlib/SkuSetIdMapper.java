package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;

/**
 * Stateless shared mapper. Input must be a SkuSetSupportedPattern.ColorReference, or the cast
 * throws ClassCastException.
 */
final class SkuSetIdMapper implements Holder.Mapper {
    private static final SkuSetIdMapper INSTANCE = new SkuSetIdMapper();

    private SkuSetIdMapper() {

    }

    public static Holder.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        return ApplyEffectUtility.getSkuSetIdFromColorReference((SkuSetSupportedPattern.ColorReference) source);
    }
}

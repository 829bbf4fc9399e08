/*
 * Guava Function that casts each input to String and returns an ApplyEffectUtility static helper's
 * result for it; one stateless instance is shared.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class StringResultMapper implements Function {
    private static final StringResultMapper INSTANCE = new StringResultMapper();

    private StringResultMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object instance) {
        return ApplyEffectUtility.access$7300((String) instance);
    }
}

/*
 * A shared, stateless mapper that casts each input to EffectId and returns
 * MakeupCamInternal.extractEffectParams for it; a non-EffectId input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdFunction implements ThrowingFunction {
    private static final EffectIdFunction INSTANCE = new EffectIdFunction();

    private EffectIdFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.extractEffectParams((EffectId) o);
    }
}

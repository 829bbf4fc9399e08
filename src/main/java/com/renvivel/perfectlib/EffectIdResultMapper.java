/*
 * Stateless shared Guava Function that casts each input to EffectId and returns whatever
 * MakeupCamInternal.createEffectResult builds from it.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class EffectIdResultMapper implements Function {
    private static final EffectIdResultMapper INSTANCE = new EffectIdResultMapper();

    private EffectIdResultMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return MakeupCamInternal.createEffectResult((EffectId) o);
    }
}

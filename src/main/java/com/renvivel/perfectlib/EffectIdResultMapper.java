package com.renvivel.perfectlib;

import holder.Mapper;

/**
 * Stateless shared mapper that turns an EffectId into a result through
 * MakeupCamInternal.createEffectResult.
 */
final class EffectIdResultMapper implements Mapper {
    private static final EffectIdResultMapper INSTANCE = new EffectIdResultMapper();

    private EffectIdResultMapper() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return MakeupCamInternal.createEffectResult((EffectId) o);
    }
}

/*
 * ThrowingFunction that passes an incoming List to MakeupCamInternal.transformEffects together
 * with the owner, index and effect config captured at creation, returning whatever that call
 * produces.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class EffectListTransformer2 implements ThrowingFunction {
    private final MakeupCamInternal owner;

    private final int index;

    private final EffectConfig config;

    private EffectListTransformer2(MakeupCamInternal owner, int index, EffectConfig config) {
        this.owner = owner;
        this.index = index;
        this.config = config;
    }

    public static ThrowingFunction create(MakeupCamInternal owner, int index, EffectConfig config) {
        return new EffectListTransformer2(owner, index, config);
    }

    @Override public Object map(Object throwable) {
        // Input that is not a List fails the cast before transformEffects is reached.
        return MakeupCamInternal.transformEffects(owner, index, config, (List) throwable);
    }
}

package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

/**
 * Applies one EffectConfig, fixed at creation, to each Pair passed through
 * MakeupCamInternal.access$9700.
 */
final class EffectConfigFunction implements ThrowingFunction {

    private final EffectConfig config;

    private EffectConfigFunction(EffectConfig _config) {
        config = _config;
    }

    public static ThrowingFunction create(EffectConfig _config) {
        return new EffectConfigFunction(_config);
    }

    @Override
    public Object map(Object _object) {
        return MakeupCamInternal.access$9700(config, (Pair) _object);
    }

}

/*
 * ThrowingFunction whose map() returns MakeupCamInternal.skuInfoWithConfig's result for the
 * captured config and each incoming Pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

/**
 * Applies one EffectConfig, fixed at creation, to each Pair passed through
 * MakeupCamInternal.skuInfoWithConfig.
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
        // The config field is final and shared by every call, so one instance never switches
        // configs; a different config needs a new instance from create().
        return MakeupCamInternal.skuInfoWithConfig(config, (Pair) _object);
    }

}

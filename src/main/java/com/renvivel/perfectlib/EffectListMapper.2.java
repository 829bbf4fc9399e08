/*
 * Maps a List through MakeupCamInternal.applyEffectList, supplying the controller, index and
 * EffectConfig captured at creation. The list is the only input that changes per call.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class EffectListMapper implements ThrowingFunction {
    private final MakeupCamInternal controller;
    /**
     * Stored as given, with no range check in this class.
     */
    private final int index;
    private final EffectConfig effectConfig;

    private EffectListMapper(MakeupCamInternal controller, int index, EffectConfig effectConfig) {
        this.controller = controller;
        this.index = index;
        this.effectConfig = effectConfig;
    }

    public static ThrowingFunction create(MakeupCamInternal controller, int index, EffectConfig effectConfig) {
        return new EffectListMapper(controller, index, effectConfig);
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.applyEffectList(controller, index, effectConfig, (List) o);
    }
}

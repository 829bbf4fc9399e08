/*
 * ThrowingFunction that takes a List and passes it to MakeupCamInternal.applyEffectList along with
 * an owner, index, second list and effect config fixed at creation, returning that call's result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class EffectListMapper3 implements ThrowingFunction {
    private final MakeupCamInternal owner;

    private final int index;

    /**
     * Distinct from the mapped input: this list is captured up front, while the other list arrives
     * through each map call.
     */
    private final List list;

    private final EffectConfig config;

    private EffectListMapper3(MakeupCamInternal owner, int index, List list, EffectConfig config) {
        this.owner = owner;
        this.index = index;
        this.list = list;
        this.config = config;
    }

    public static ThrowingFunction create(MakeupCamInternal owner, int index, List list,
                                                    EffectConfig config) {
        return new EffectListMapper3(owner, index, list, config);
    }

    @Override public Object map(Object input) {
        return MakeupCamInternal.applyEffectList(owner, index, list, config, (List) input);
    }
}

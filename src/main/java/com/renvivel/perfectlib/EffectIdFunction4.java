/*
 * Maps an EffectId to buildEffectResultFromId, called on the MakeupCamInternal captured at
 * creation. Because this is an instance call, a null owner fails with NullPointerException when
 * map runs, not at creation.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdFunction4 implements ThrowingFunction {

    private final MakeupCamInternal owner;

    private EffectIdFunction4(MakeupCamInternal owner) {
        this.owner = owner;
    }

    public static ThrowingFunction create(MakeupCamInternal owner) {
        return new EffectIdFunction4(owner);
    }

    @Override
    public Object map(Object value) {
        return owner.buildEffectResultFromId((EffectId) value);
    }
}

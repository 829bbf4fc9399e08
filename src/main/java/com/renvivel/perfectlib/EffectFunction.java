/*
 * Maps each BeautyFeature to the result of MakeupCamInternal.effectIdsOfFeature, evaluated against
 * the MakeupCamInternal instance captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import makeup.pattern.BeautyFeature;

final class EffectFunction implements ThrowingFunction {

    private final MakeupCamInternal owner;

    private EffectFunction(MakeupCamInternal _owner) {
        owner = _owner;
    }

    public static ThrowingFunction create(MakeupCamInternal _owner) {
        return new EffectFunction(_owner);
    }

    @Override
    public Object map(Object _object) {
        // Inputs that are not BeautyFeature fail the cast with ClassCastException.
        return MakeupCamInternal.effectIdsOfFeature(owner, (BeautyFeature) _object);
    }

}

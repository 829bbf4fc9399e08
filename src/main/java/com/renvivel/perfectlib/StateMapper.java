/*
 * Singleton mapper that casts each input to MakeupCamInternal.EffectResult.AppliedEffect and
 * returns MakeupCamInternal.extractGuid for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class StateMapper implements ThrowingFunction {
    private static final StateMapper INSTANCE = new StateMapper();

    private StateMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.extractGuid((MakeupCamInternal.EffectResult.AppliedEffect) o);
    }
}

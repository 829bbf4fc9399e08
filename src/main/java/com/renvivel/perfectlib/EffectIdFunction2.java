/*
 * Stateless mapping from an EffectId to MakeupCamInternal.featureOf's result; one shared instance
 * serves all callers.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdFunction2 implements ThrowingFunction {

    /**
     * With no fields, the one instance behaves the same for every caller, so getInstance never
     * allocates.
     */
    private static final EffectIdFunction2 INSTANCE = new EffectIdFunction2();

    private EffectIdFunction2() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return MakeupCamInternal.featureOf((EffectId) _object);
    }

}

/*
 * Stateless shared mapping function that turns each android.util.Pair into a setting through
 * MakeupCamInternal.settingOf.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairMapper2 implements ThrowingFunction {
    private static final PairMapper2 INSTANCE = new PairMapper2();

    private PairMapper2() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        // The raw Pair cast leaves the element types unchecked here.
        return MakeupCamInternal.settingOf((Pair) input);
    }
}

package com.renvivel.perfectlib;

import java.util.List;

/**
 * Holds no state, so one shared instance serves every pipeline that uses it.
 */
final class LookListMapper2 implements Functions.ThrowingFunction {
    private static final LookListMapper2 INSTANCE = new LookListMapper2();

    private LookListMapper2() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        return ApplyEffectUtility.access$7100((List) input);
    }
}

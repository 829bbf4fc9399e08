/*
 * Stateless shared mapping function that passes each List through ApplyEffectUtility.access$7100;
 * a single INSTANCE serves every caller because it holds no fields.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class LookListMapper2 implements ThrowingFunction {
    private static final LookListMapper2 INSTANCE = new LookListMapper2();

    private LookListMapper2() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        return ApplyEffectUtility.access$7100((List) input);
    }
}

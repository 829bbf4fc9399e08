/*
 * Stateless shared mapping function that passes each List input to SkuHandler.access$7700 and
 * returns that call's result; one INSTANCE serves all callers.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuListMapper3 implements ThrowingFunction {
    private static final SkuListMapper3 INSTANCE = new SkuListMapper3();

    private SkuListMapper3() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        return SkuHandler.access$7700((List) input);
    }
}

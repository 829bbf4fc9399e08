/*
 * Stateless, shared ThrowingFunction that casts its input to List and returns
 * ApplyEffectUtility.transformList of it; getInstance always hands back one eagerly created
 * instance.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ListTransformer2 implements ThrowingFunction {
    private ListTransformer2() {}

    private static final ListTransformer2 instance = new ListTransformer2();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override public Object map(Object source) {
        return ApplyEffectUtility.transformList((List) source);
    }
}

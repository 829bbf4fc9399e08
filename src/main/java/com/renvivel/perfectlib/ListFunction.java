/*
 * A shared, stateless mapper that casts each input to List and returns
 * ApplyEffectUtility.buildSkuList of it; non-List input fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import java.util.List;

final class ListFunction implements ThrowingFunction {
    private static final ListFunction INSTANCE = new ListFunction();

    private ListFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ApplyEffectUtility.buildSkuList((List) o);
    }
}

/*
 * Through one shared, stateless instance, casts its argument to MakeupData.LookEffect and returns
 * that effect's style. An argument of any other type throws ClassCastException.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import util.function.ThrowingFunction;
import makeup.pattern.MakeupData;

final class ValueExtractor implements ThrowingFunction {
    private static final ThrowingFunction INSTANCE = new ValueExtractor();
    private ValueExtractor() {}
    public static ThrowingFunction getInstance() { return INSTANCE; }
    @Override
    public Object map(Object lookEffect) {
        return ((MakeupData.LookEffect) lookEffect).getStyle();
    }
}

/*
 * A shared stateless function that casts a value to String and returns
 * ProductMaskHelper.checkFeatureType's result for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class StringLookupFunction implements ThrowingFunction {

    private static final StringLookupFunction INSTANCE =
            new StringLookupFunction();

    private StringLookupFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return ProductMaskHelper.checkFeatureType((String) value);
    }
}

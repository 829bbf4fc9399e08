/*
 * Shared stateless function that casts each input to String and returns
 * ProductMaskHelper.queryProductList for it; non-String inputs throw ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class StringTransform implements ThrowingFunction {

    private static final StringTransform INSTANCE = new StringTransform();

    private StringTransform() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return ProductMaskHelper.queryProductList((String) value);
    }
}

/*
 * Shared stateless function mapping an ApplyEffectUtility.ApplySkuInfo to its beauty mode; one
 * instance serves every caller because it holds no fields.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ResultExtractor implements ThrowingFunction {

    private static final ResultExtractor INSTANCE = new ResultExtractor();

    private ResultExtractor() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return ((ApplyEffectUtility.ApplySkuInfo) value).getBeautyMode();
    }
}

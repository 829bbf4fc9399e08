/*
 * A stateless singleton Function that casts its input to ApplyEffectUtility.ApplySkuInfo and
 * returns that object's SKU guid.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class RecordValueMapper implements Function {
    private static final RecordValueMapper INSTANCE = new RecordValueMapper();

    private RecordValueMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return ((ApplyEffectUtility.ApplySkuInfo) input).getSkuGuid();
    }
}

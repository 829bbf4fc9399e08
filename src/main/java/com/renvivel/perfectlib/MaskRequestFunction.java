package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

/**
 * Stateless, so a single instance is reused. Each batch of GUIDs goes to
 * ProductMaskHelper.queryMasks.
 */
final class MaskRequestFunction implements ThrowingFunction {
    private static final MaskRequestFunction INSTANCE = new MaskRequestFunction();

    private MaskRequestFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object guids) {
        return ProductMaskHelper.queryMasks((List) guids);
    }
}

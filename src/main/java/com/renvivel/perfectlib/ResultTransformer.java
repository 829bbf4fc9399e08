package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData;

/**
 * Implements Function, not ThrowingFunction. It converts a ColorValue into a SubItemInfo.
 */
final class ResultTransformer implements Function {
    private static final ResultTransformer INSTANCE = new ResultTransformer();

    private ResultTransformer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return SubItemInfo.fromColor((MakeupData.ColorValue) o);
    }
}

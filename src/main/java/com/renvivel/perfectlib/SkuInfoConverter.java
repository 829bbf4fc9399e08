/*
 * Stateless, shared Guava Function that converts each MakeupData.ColorValue by calling
 * SkuInfo.ColorSkuInfo.access$3500 and returning its result; any other input type fails the cast.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData;

final class SkuInfoConverter implements Function {
    private static final SkuInfoConverter INSTANCE = new SkuInfoConverter();

    private SkuInfoConverter() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return SkuInfo.ColorSkuInfo.access$3500((MakeupData.ColorValue) value);
    }
}

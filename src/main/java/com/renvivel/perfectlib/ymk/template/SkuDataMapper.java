/*
 * Stateless singleton Guava Function that casts each input to SkuData and converts it through
 * DownloadHelper.mapSkuData; an input of another type throws ClassCastException.
 */
package com.renvivel.perfectlib.ymk.template;

import sku.SkuData;
import com.google.common.base.Function;

final class SkuDataMapper implements Function {
    private static final SkuDataMapper INSTANCE = new SkuDataMapper();

    private SkuDataMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object object) {
        return DownloadHelper.mapSkuData((SkuData) object);
    }
}

package com.renvivel.perfectlib.ymk.template;

import sku.SkuData;

/**
 * Stateless singleton. Any argument other than a SkuData fails the cast with ClassCastException.
 */
final class SkuDataMapper implements hj.j_2 {
    private static final SkuDataMapper INSTANCE = new SkuDataMapper();

    private SkuDataMapper() {
    }

    public static hj.j_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object object) {
        return DownloadHelper.mapSkuData((SkuData) object);
    }
}

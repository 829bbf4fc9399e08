package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;

final class ProductMaskInfoMapper implements bk.g_2 {
    private final String featureType;

    private ProductMaskInfoMapper(String featureType) {
        this.featureType = featureType;
    }

    public static bk.g_2 of(String featureType) {
        return new ProductMaskInfoMapper(featureType);
    }

    @Override
    public Object a(Object o) {
        // Each input is cast to ProductLastModified, and any other type throws ClassCastException.
        // featureType is the same for every entry.
        return ProductMaskInfo.of((ProductLastModifiedResponse.ProductLastModified)o, featureType);
    }
}

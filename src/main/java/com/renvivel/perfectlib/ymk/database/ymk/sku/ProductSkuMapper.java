package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;

final class ProductSkuMapper implements bk.g_2 {
    private final String featureType;

    private ProductSkuMapper(String featureType) {
        this.featureType = featureType;
    }

    public static bk.g_2 of(String featureType) {
        return new ProductSkuMapper(featureType);
    }

    @Override
    public Object a(Object o) {
        // Turns one mask into its sku guids mapped through SkuTaskMapper, which needs the mask
        // itself for the product guid and lastModified.
        return wj.i_2.v(((ProductMaskResponse.ProductMask)o).getMask().getSkuGuids()).w0(SkuTaskMapper.of(((ProductMaskResponse.ProductMask)o), featureType));
    }
}

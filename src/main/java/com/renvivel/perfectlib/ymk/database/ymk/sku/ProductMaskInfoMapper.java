/*
 * RxJava function that turns one ProductLastModified into a ProductMaskInfo tagged with the
 * featureType fixed at creation. ProductMaskInfo.toProductMaskInfos uses it in its map step, and
 * builder failures surface as IllegalArgumentException from apply.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import io.reactivex.functions.Function;

final class ProductMaskInfoMapper implements Function {
    private final String featureType;

    private ProductMaskInfoMapper(String featureType) {
        this.featureType = featureType;
    }

    public static Function of(String featureType) {
        return new ProductMaskInfoMapper(featureType);
    }

    @Override
    public Object apply(Object o) {
        return ProductMaskInfo.of((ProductLastModifiedResponse.ProductLastModified)o, featureType);
    }
}

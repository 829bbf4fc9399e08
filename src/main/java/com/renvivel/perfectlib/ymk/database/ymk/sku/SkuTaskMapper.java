/*
 * RxJava map function that turns one sku guid string into a ProductSku. It takes productGuid and
 * lastModified from the ProductMask captured at creation and featureType from the caller.
 * ProductSkuMapper creates one per mask, so all skus of a mask share its product guid and time,
 * and an empty guid fails the ProductSku checks.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;
import io.reactivex.functions.Function;

final class SkuTaskMapper implements Function {
    private final ProductMaskResponse.ProductMask task;
    private final String featureType;

    private SkuTaskMapper(ProductMaskResponse.ProductMask task, String featureType) {
        this.task = task;
        this.featureType = featureType;
    }

    public static Function of(ProductMaskResponse.ProductMask task, String featureType) {
        return new SkuTaskMapper(task, featureType);
    }

    @Override
    public Object apply(Object o) {
        return ProductSku.builder().setProductGuid(task.getProductGuid()).setSkuGuid((String)o).setLastModified(task.getLastModified()).setFeatureType(featureType).build();
    }
}

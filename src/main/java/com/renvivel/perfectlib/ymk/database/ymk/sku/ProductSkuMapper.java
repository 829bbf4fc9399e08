/*
 * RxJava flatMap function that expands one ProductMask into an Observable of ProductSku, one for
 * each guid in getMask().getSkuGuids(). Each one is built by SkuTaskMapper from that mask and the
 * featureType given at creation, and an empty sku guid list gives an empty Observable.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class ProductSkuMapper implements Function {
    private final String featureType;

    private ProductSkuMapper(String featureType) {
        this.featureType = featureType;
    }

    public static Function of(String featureType) {
        return new ProductSkuMapper(featureType);
    }

    @Override
    public Object apply(Object o) {
        return Observable.fromIterable(((ProductMaskResponse.ProductMask)o).getMask().getSkuGuids()).map(SkuTaskMapper.of(((ProductMaskResponse.ProductMask)o), featureType));
    }
}

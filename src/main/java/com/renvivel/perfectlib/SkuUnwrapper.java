/*
 * Shared, stateless Function that replaces each ProductMaskResponse with the value its
 * getProducts() returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;
import io.reactivex.functions.Function;

final class SkuUnwrapper implements Function {
    private static final SkuUnwrapper INSTANCE = new SkuUnwrapper();

    private SkuUnwrapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object response) {
        return ((ProductMaskResponse) response).getProducts();
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;

final class SkuUnwrapper implements Functions.ThrowingFunction {
    private static final SkuUnwrapper INSTANCE = new SkuUnwrapper();

    private SkuUnwrapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object response) {
        // Drops the response wrapper and yields only its product list. A null response throws
        // NullPointerException here.
        return ((ProductMaskResponse) response).getProducts();
    }
}

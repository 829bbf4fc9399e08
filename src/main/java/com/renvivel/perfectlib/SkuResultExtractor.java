package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedTask;

final class SkuResultExtractor implements Functions.ThrowingFunction {
    private SkuResultExtractor() {}

    private static final SkuResultExtractor instance = new SkuResultExtractor();

    public static Functions.ThrowingFunction getInstance() {
        return instance;
    }

    /**
     * Keeps only the product GUID from the response; the input must be a ProductLastModified or
     * the cast throws.
     */
    @Override public Object map(Object response) {
        return ((ProductLastModifiedTask.ProductLastModified) response).getProductGuid();
    }
}

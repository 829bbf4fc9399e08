/*
 * Shared ThrowingFunction that reads the product GUID from a ProductLastModified response entry
 * through getProductGuid; it has no state, so one eagerly made instance serves every caller.
 */
package com.renvivel.perfectlib;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse.ProductLastModified;
import util.function.ThrowingFunction;

final class SkuResultExtractor implements ThrowingFunction {
    private SkuResultExtractor() {}

    private static final SkuResultExtractor instance = new SkuResultExtractor();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override public Object map(Object response) {
        return ((ProductLastModified) response).getProductGuid();
    }
}

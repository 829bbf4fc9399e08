package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

/**
 * Stateless, so a single instance is reused. Maps a server product to its GUID.
 */
final class ProductGuidMapper implements ThrowingFunction {
    private static final ProductGuidMapper INSTANCE = new ProductGuidMapper();

    private ProductGuidMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object item) {
        return ((ProductLastModifiedResponse.ProductLastModified) item).getProductGuid();
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;
import util.function.ThrowingFunction;

/**
 * Stateless, so a single instance is reused. Maps a mask answer to its products.
 */
final class MaskResponseMapper implements ThrowingFunction {
    private static final MaskResponseMapper INSTANCE = new MaskResponseMapper();

    private MaskResponseMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object response) {
        return ((ProductMaskResponse) response).getProducts();
    }
}

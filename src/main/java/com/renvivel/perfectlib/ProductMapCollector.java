package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfo;
import util.function.IoBiConsumer;

import java.util.HashMap;

/**
 * Stateless, so a single instance is reused. Puts each record into the map through
 * ProductMaskHelper.putRecord.
 */
final class ProductMapCollector implements IoBiConsumer {
    private static final ProductMapCollector INSTANCE = new ProductMapCollector();

    private ProductMapCollector() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object map, Object record) {
        ProductMaskHelper.putRecord((HashMap) map, (ProductMaskInfo) record);
    }
}

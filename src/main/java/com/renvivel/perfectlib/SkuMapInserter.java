/*
 * Shared, stateless IoBiConsumer that hands a Map and a Sku to ApplyEffectUtility.putSkuInfo. Both
 * arguments are cast, so any other types fail before that call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import java.util.Map;
import util.function.IoBiConsumer;

final class SkuMapInserter implements IoBiConsumer {
    private static final SkuMapInserter INSTANCE = new SkuMapInserter();

    private SkuMapInserter() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object map, Object sku) {
        ApplyEffectUtility.putSkuInfo((Map) map, (Sku) sku);
    }
}

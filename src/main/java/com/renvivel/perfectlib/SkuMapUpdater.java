/*
 * Shared, stateless IoBiConsumer that forwards a HashMap and a ProductMappingRecord to
 * SkuHandler.putSkuDetail. The first argument must be a HashMap, not just any Map.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import util.function.IoBiConsumer;

final class SkuMapUpdater implements IoBiConsumer {
    private static final SkuMapUpdater INSTANCE = new SkuMapUpdater();

    private SkuMapUpdater() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object map, Object record) {
        SkuHandler.putSkuDetail((HashMap) map, (ProductMappingDatabase.Mapping.ProductMappingRecord) record);
    }
}

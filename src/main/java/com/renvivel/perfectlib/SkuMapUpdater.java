package com.renvivel.perfectlib;

import java.util.HashMap;

/**
 * Stateless. The first argument must be a HashMap specifically, not just any Map, and the second a
 * ProductMappingRecord.
 */
final class SkuMapUpdater implements Functions.IoBiConsumer {
    private static final SkuMapUpdater INSTANCE = new SkuMapUpdater();

    private SkuMapUpdater() {
    }

    public static Functions.IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object map, Object record) {
        SkuHandler.putSkuDetail((HashMap) map, (ProductMappingDatabase.Mapping.ProductMappingRecord) record);
    }
}

package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;

/**
 * Combines the captured list with each incoming map through SkuHandler.buildSkuMap.
 */
final class MapListMapper implements Functions.ThrowingFunction {
    private final List list;

    private MapListMapper(List list) {
        this.list = list;
    }

    public static Functions.ThrowingFunction create(List list) {
        return new MapListMapper(list);
    }

    @Override
    public Object map(Object records) {
        return SkuHandler.buildSkuMap(list, (Map) records);
    }
}

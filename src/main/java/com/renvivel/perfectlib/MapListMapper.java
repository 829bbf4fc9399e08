/*
 * ThrowingFunction that captures a List and, for each Map it maps, returns SkuHandler.buildSkuMap
 * built from that list and map.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.ThrowingFunction;

final class MapListMapper implements ThrowingFunction {
    private final List list;

    private MapListMapper(List list) {
        this.list = list;
    }

    public static ThrowingFunction create(List list) {
        return new MapListMapper(list);
    }

    @Override
    public Object map(Object records) {
        return SkuHandler.buildSkuMap(list, (Map) records);
    }
}

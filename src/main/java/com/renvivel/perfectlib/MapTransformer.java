/*
 * Maps each incoming Map through ApplyEffectUtility.applyMapping, together with the List captured
 * at creation. The list is the same for every call.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.ThrowingFunction;

final class MapTransformer implements ThrowingFunction {
    private final List list;

    private MapTransformer(List list) {
        this.list = list;
    }

    public static ThrowingFunction create(List list) {
        return new MapTransformer(list);
    }

    @Override
    public Object map(Object o) {
        return ApplyEffectUtility.applyMapping(list, (Map) o);
    }
}

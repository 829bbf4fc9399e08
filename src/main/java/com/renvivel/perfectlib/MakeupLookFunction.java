/*
 * Maps each MakeupRecord through LookHandler.toLookInfo, passing the Map captured at creation as
 * the first argument, so every record mapped by one instance uses that same map.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import java.util.Map;

final class MakeupLookFunction implements ThrowingFunction {
    /**
     * Stored as given, without a copy, so later changes the creator makes to the map are visible
     * to map().
     */
    private final Map lookMap;

    private MakeupLookFunction(Map lookMap) {
        this.lookMap = lookMap;
    }

    public static ThrowingFunction create(Map lookMap) {
        return new MakeupLookFunction(lookMap);
    }

    @Override
    public Object map(Object o) {
        return LookHandler.toLookInfo(lookMap,
                (com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord) o);
    }
}

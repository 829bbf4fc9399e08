/*
 * Maps each incoming List through SkuHandler.mapSkuInfos with two maps fixed at construction, and
 * returns that result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.ThrowingFunction;

final class SkuMapConsumer implements ThrowingFunction
{
    private final Map skuMap;
    private final Map idMap;

    private SkuMapConsumer(Map skuMap, Map idMap)
    {
        this.skuMap = skuMap;
        this.idMap = idMap;
    }
    
    public static ThrowingFunction create(Map skuMap, Map idMap)
    {
        return new SkuMapConsumer(skuMap, idMap);
    }
    
    @Override
    public Object map(Object object)
    {
        // The maps are passed by reference, skuMap before idMap.
        return SkuHandler.mapSkuInfos(skuMap, idMap, (List)object);
    }
}

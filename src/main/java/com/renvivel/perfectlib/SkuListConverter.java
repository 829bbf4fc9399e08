/*
 * Function that binds a collection, a map, a concurrent cache and a lookup map, and maps each List
 * to SkuHandler.collectSkuInfos over all five. The four bound objects are held by reference, so
 * any changes collectSkuInfos makes to them stay visible to the code that created this converter.
 */
package com.renvivel.perfectlib;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import util.function.ThrowingFunction;

final class SkuListConverter implements ThrowingFunction
{
    private final Collection collection;
    private final Map map;
    private final ConcurrentHashMap cache;
    private final Map lookup;

    private SkuListConverter(Collection collection, Map map, ConcurrentHashMap cache, Map lookup)
    {
        this.collection = collection;
        this.map = map;
        this.cache = cache;
        this.lookup = lookup;
    }

    public static ThrowingFunction create(
            final Collection collection,
            final Map map,
            final ConcurrentHashMap cache,
            final Map lookup)
    {
        return new SkuListConverter(collection, map, cache, lookup);
    }

    @Override
    public Object map(final Object ex) throws Exception
    {
        // The incoming List goes last in the argument list; input that is not a List throws
        // ClassCastException before any bound object is used.
        return SkuHandler.collectSkuInfos(collection, map, cache, lookup, (List)ex);
    }

}

/*
 * RxJava Predicate that filters SKU id strings by calling SkuHandler.findSkuDownloadPath with the
 * concurrent SKU map, cache map and id collection captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.functions.Predicate;

final class SkuIdPredicate implements Predicate
{
    private final ConcurrentHashMap skuMap;
    private final Map cache;
    private final Collection ids;

    private SkuIdPredicate(final ConcurrentHashMap skuMap, final Map cache, final Collection ids)
    {
        this.skuMap = skuMap;
        this.cache = cache;
        this.ids = ids;
    }

    public static Predicate create(final ConcurrentHashMap skuMap, final Map cache, final Collection ids)
    {
        return new SkuIdPredicate(skuMap, cache, ids);
    }

    @Override
    public boolean test(final Object o)
    {
        // Each id must be a String; other types throw ClassCastException, and the shared maps are
        // passed by reference.
        return SkuHandler.findSkuDownloadPath(this.skuMap, this.cache, this.ids, ((String)o));
    }
}

/*
 * Filter that casts each candidate to a String and matches it when SkuHandler.isSkuKnown reports
 * it for the captured map.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.Filter;

final class SkuPredicate implements Filter {
    private final Map skuMap;

    private SkuPredicate(Map skuMap) {
        this.skuMap = skuMap;
    }

    public static Filter create(Map skuMap) {
        return new SkuPredicate(skuMap);
    }

    @Override
    public boolean matches(Object o) {
        return SkuHandler.isSkuKnown(skuMap, (String) o);
    }
}

package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Keeps only String guids that isSkuKnown finds in the captured map.
 */
final class SkuPredicate implements Functions.Filter {
    private final Map skuMap;

    private SkuPredicate(Map skuMap) {
        this.skuMap = skuMap;
    }

    public static Functions.Filter create(Map skuMap) {
        return new SkuPredicate(skuMap);
    }

    @Override
    public boolean matches(Object o) {
        return SkuHandler.isSkuKnown(skuMap, (String) o);
    }
}

package com.renvivel.perfectlib;

import java.util.Set;

final class SkuIdFilter implements Holder.Predicate {

    private final Set skuIds;

    private SkuIdFilter(Set skuIds) {
        this.skuIds = skuIds;
    }

    public static Holder.Predicate create(Set skuIds) {
        return new SkuIdFilter(skuIds);
    }

    /**
     * Membership test for a String SKU id against the captured set, delegated to
     * SkuHandler.containsSkuId.
     */
    @Override
    public boolean test(Object value) {
        return SkuHandler.containsSkuId(skuIds, (String) value);
    }
}

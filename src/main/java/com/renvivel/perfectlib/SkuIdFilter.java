/*
 * An RxJava Predicate that returns true for a String value exactly when SkuHandler.containsSkuId
 * does, checked against a Set held by reference.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import io.reactivex.functions.Predicate;

final class SkuIdFilter implements Predicate {

    private final Set skuIds;

    private SkuIdFilter(Set skuIds) {
        this.skuIds = skuIds;
    }

    public static Predicate create(Set skuIds) {
        return new SkuIdFilter(skuIds);
    }

    @Override
    public boolean test(Object value) {
        return SkuHandler.containsSkuId(skuIds, (String) value);
    }
}

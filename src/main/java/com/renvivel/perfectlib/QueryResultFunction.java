/*
 * Maps each ItemSource through PhotoMakeupInternal.queryResult with the owner captured at
 * creation, so every source one instance maps is queried against the same PhotoMakeupInternal.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import items.ItemSource;

final class QueryResultFunction implements ThrowingFunction {
    private final PhotoMakeupInternal owner;

    private QueryResultFunction(PhotoMakeupInternal owner) {
        this.owner = owner;
    }

    public static ThrowingFunction create(PhotoMakeupInternal owner) {
        return new QueryResultFunction(owner);
    }

    @Override
    public Object map(Object o) {
        return PhotoMakeupInternal.queryResult(owner, (ItemSource) o);
    }
}

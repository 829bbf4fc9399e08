/*
 * Defers ApplyEffectUtility.queryForFeatureTypes for one list of feature types until call() runs,
 * and returns that query's result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class FeatureListCallable implements Callable {
    /**
     * The constructor stores the list reference, not a copy, so changes made to the list before
     * call() reach the query.
     */
    private final List featureTypes;

    private FeatureListCallable(List featureTypes) {
        this.featureTypes = featureTypes;
    }

    public static Callable create(List featureTypes) {
        return new FeatureListCallable(featureTypes);
    }

    /** Callable */
    @Override
    public Object call() {
        return ApplyEffectUtility.queryForFeatureTypes(featureTypes);
    }
}

/*
 * Shared stateless Filter that accepts a Pipeline.FeatureKind exactly when
 * ApplyRecorder.isRecordable returns true for it.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class CacheItemPredicate implements Filter {
    private static final CacheItemPredicate INSTANCE = new CacheItemPredicate();

    private CacheItemPredicate() {
    }

    public static Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object featureKind) {
        // The input must be a Pipeline.FeatureKind, or the cast throws.
        return ApplyRecorder.isRecordable((Pipeline.FeatureKind) featureKind);
    }
}

package com.renvivel.perfectlib;

/**
 * Filter over feature kinds with no state. An argument that is not a FeatureKind fails with
 * ClassCastException.
 */
final class CacheItemPredicate implements Functions.Filter {
    private static final CacheItemPredicate INSTANCE = new CacheItemPredicate();

    private CacheItemPredicate() {
    }

    public static Functions.Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object featureKind) {
        return ApplyRecorder.isRecordable((Pipeline.FeatureKind) featureKind);
    }
}

/*
 * Stateless Guava Function, shared as one instance, that maps a BeautyFeature to its FeatureKind
 * so feature lists can be turned into lists of kinds.
 */
package app.sku;

import com.google.common.base.Preconditions;

import com.google.common.base.Function;

import makeup.pattern.BeautyFeature;
import makeup.pattern.FeatureKind;

final class FeatureTypeMapper implements Function<BeautyFeature, FeatureKind> {
    private static final FeatureTypeMapper INSTANCE = new FeatureTypeMapper();

    private FeatureTypeMapper() {
    }

    public static Function<BeautyFeature, FeatureKind> getInstance() {
        return INSTANCE;
    }

    @Override
    public FeatureKind apply(BeautyFeature beautyFeature) {
        // A null feature throws NullPointerException here instead of being mapped.
        return Preconditions.checkNotNull(beautyFeature).getFeatureType();
    }
}

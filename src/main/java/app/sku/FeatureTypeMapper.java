package app.sku;

import feature.FeatureConfigs;

import com.google.common.base.Function;

import makeup.pattern.BeautyFeature;
import makeup.pattern.FeatureKind;

/**
 * Stateless singleton. buildFeatureNames uses it to turn features into kinds and then drops
 * UNDEFINED.
 */
final class FeatureTypeMapper implements Function<BeautyFeature, FeatureKind> {
    private static final FeatureTypeMapper INSTANCE = new FeatureTypeMapper();

    private FeatureTypeMapper() {
    }

    public static Function<BeautyFeature, FeatureKind> getInstance() {
        return INSTANCE;
    }

    @Override
    public FeatureKind apply(BeautyFeature beautyFeature) {
        // Delegates to FeatureConfigs.checkFeature for each feature.
        return FeatureConfigs.checkFeature(beautyFeature).getFeatureType();
    }
}

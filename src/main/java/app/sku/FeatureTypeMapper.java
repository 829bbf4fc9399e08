package app.sku;

import feature.FeatureConfigs;

import functional.Mapper;

import makeup.pattern.BeautyFeature;
import makeup.pattern.FeatureKind;

/**
 * Stateless singleton. buildFeatureNames uses it to turn features into kinds and then drops
 * UNDEFINED.
 */
final class FeatureTypeMapper implements Mapper<BeautyFeature, FeatureKind> {
    private static final FeatureTypeMapper INSTANCE = new FeatureTypeMapper();

    private FeatureTypeMapper() {
    }

    public static Mapper<BeautyFeature, FeatureKind> getInstance() {
        return INSTANCE;
    }

    @Override
    public FeatureKind apply(BeautyFeature beautyFeature) {
        // Delegates to FeatureConfigs.checkFeature for each feature.
        return FeatureConfigs.checkFeature(beautyFeature).getFeatureType();
    }
}

/*
 * Immutable record of a product guid, its last-modified time and a feature type, built by hand
 * through ProductMaskInfoBuilder or from ProductLastModifiedResponse entries. The builder holds
 * values until build(), where the private constructor rejects an empty productGuid or featureType
 * with IllegalArgumentException. lastModified is not checked.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;

import java.util.List;

import util.Checks;
import io.reactivex.Observable;

public final class ProductMaskInfo {
    private final String productGuid;
    private final long lastModified;
    private final String featureType;

    public static ProductMaskInfo of(ProductLastModifiedResponse.ProductLastModified productLastModified, String featureType) {
        return ProductMaskInfo
                .builder()
                .setProductGuid(productLastModified.getProductGuid())
                .setLastModified(productLastModified.getLastModified())
                .setFeatureType(featureType)
                .build();
    }

    public static List<ProductMaskInfo> toProductMaskInfos(List<ProductLastModifiedResponse.ProductLastModified> productLastModifieds, String featureType) {
        // Each entry goes through ProductMaskInfoMapper with the same featureType, and blockingGet
        // waits for the whole list in input order. An empty input gives an empty list, and one
        // entry that fails the builder checks makes the call throw.
        return (List) Observable.fromIterable(productLastModifieds).map(ProductMaskInfoMapper.of(featureType)).toList().blockingGet();
    }

    public static ProductMaskInfoBuilder builder() {
        return new ProductMaskInfoBuilder();
    }

    /**
     * Returns the same value as getProductGuid.
     */
    public String getGuid() {
        return getProductGuid();
    }

    public String getProductGuid() {
        return productGuid;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getFeatureType() {
        return featureType;
    }

    private ProductMaskInfo(ProductMaskInfoBuilder builder) {
        Preconditions.checkArgument(!TextUtils.isEmpty(builder.productGuid), "productGuid can't be empty");
        Preconditions.checkArgument(!TextUtils.isEmpty(builder.featureType), "featureType can't be empty");
        this.productGuid = builder.productGuid;
        this.lastModified = builder.lastModified;
        this.featureType = builder.featureType;
    }

    public static final class ProductMaskInfoBuilder {
        private String productGuid = "";
        /**
         * Stays -1 when setLastModified is never called, and build() accepts it.
         */
        private long lastModified = -1;
        private String featureType = "";

        public ProductMaskInfoBuilder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public ProductMaskInfoBuilder setProductGuid(String productGuid) {
            // build() checks the value produced here for emptiness.
            this.productGuid = Checks.nullToEmpty(productGuid);
            return this;
        }

        public ProductMaskInfo build() {
            return new ProductMaskInfo(this);
        }

        public ProductMaskInfoBuilder setFeatureType(String featureType) {
            this.featureType = Checks.nullToEmpty(featureType);
            return this;
        }
    }
}

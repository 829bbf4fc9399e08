/*
 * Immutable pairing of a product guid with one sku guid, plus a last-modified time and a feature
 * type. Values come from the builder or from toProductSkus, which expands each ProductMask into
 * one ProductSku per sku guid. The private constructor requires a non-empty productGuid, skuGuid
 * and featureType and throws IllegalArgumentException otherwise. lastModified may stay at its -1
 * default.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductMaskResponse;

import java.util.List;

import util.Checks;
import io.reactivex.Observable;

public final class ProductSku {
    private final String productGuid;
    private final String skuGuid;
    private final long lastModified;
    private final String featureType;

    public static ProductSkuBuilder builder() {
        return new ProductSkuBuilder();
    }

    public String getProductGuid() {
        return productGuid;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getFeatureType() {
        return featureType;
    }

    public static List<ProductSku> toProductSkus(List<ProductMaskResponse.ProductMask> productMasks, String featureType) {
        // flatMap lets a mask with three sku guids yield three entries and a mask with none yield
        // nothing. The inner sources are synchronous, so input order is kept, and blockingGet
        // waits for the full list.
        return (List) Observable.fromIterable(productMasks).flatMap(ProductSkuMapper.of(featureType)).toList().blockingGet();
    }

    private ProductSku(ProductSkuBuilder builder) {
        Preconditions.checkArgument(!TextUtils.isEmpty(builder.productGuid), "productGuid can't be empty");
        Preconditions.checkArgument(!TextUtils.isEmpty(builder.skuGuid), "skuGuid can't be empty");
        Preconditions.checkArgument(!TextUtils.isEmpty(builder.featureType), "featureType can't be empty");
        this.productGuid = builder.productGuid;
        this.skuGuid = builder.skuGuid;
        this.lastModified = builder.lastModified;
        this.featureType = builder.featureType;
    }

    public static final class ProductSkuBuilder {
        private String productGuid = "";
        private String skuGuid = "";
        /**
         * Kept at -1 when setLastModified is never called, and build() does not check it.
         */
        private long lastModified = -1;
        private String featureType = "";

        public ProductSkuBuilder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public ProductSkuBuilder setProductGuid(String productGuid) {
            this.productGuid = Checks.nullToEmpty(productGuid);
            return this;
        }

        public ProductSku build() {
            return new ProductSku(this);
        }

        public ProductSkuBuilder setSkuGuid(String skuGuid) {
            this.skuGuid = Checks.nullToEmpty(skuGuid);
            return this;
        }

        public ProductSkuBuilder setFeatureType(String featureType) {
            this.featureType = Checks.nullToEmpty(featureType);
            return this;
        }
    }
}

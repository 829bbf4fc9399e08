/*
 * Models the answer that maps SKU guids to product guids: a products list whose entries each hold
 * a product guid, a SKU guid and a last-modified time. getProducts returns the parsed list itself,
 * not a copy or a read-only view.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.google.common.base.MoreObjects;
import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public final class ProductGuidsResponse extends BaseResponse {
    private final List<ProductGuidEntry> products = Collections.emptyList();

    public List<ProductGuidEntry> getProducts() {
        return products;
    }

    @Gsonlizable
    public static final class ProductGuidEntry {
        /**
         * Defaults to null, not an empty string, so getProductGUID returns null when the JSON
         * lacks productGUID.
         */
        private final String productGUID = null;
        private final String skuGUID;
        private final long productLastModified;

        // injected reflectively
        public ProductGuidEntry() {
            skuGUID = "";
            // The value -1 marks a missing time. This field has no getter and appears only in
            // toString.
            productLastModified = -1;
        }

        public String getProductGUID() {
            return productGUID;
        }

        public String getSkuGUID() {
            return skuGUID;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper("GetProductGuidBySkuGuidResponse$Product")
                    .add("productGUID", productGUID)
                    .add("skuGUID", skuGUID)
                    .add("productLastModified", productLastModified)
                    .toString();
        }
    }
}

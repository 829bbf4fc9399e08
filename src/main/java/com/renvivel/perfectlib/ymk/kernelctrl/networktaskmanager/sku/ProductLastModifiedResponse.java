/*
 * Models a list of products, each with its guid and last-modified time, as parsed from JSON.
 * getProducts returns the parsed list directly rather than a read-only view.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public final class ProductLastModifiedResponse extends BaseResponse {
    private final List<ProductLastModified> products = Collections.emptyList();

    public List<ProductLastModified> getProducts() {
        return products;
    }

    @Gsonlizable
    public static final class ProductLastModified {
        private final String productGUID;
        private final long lastModified;

        public ProductLastModified() { // injected reflectively
            productGUID = "";
            // When a key is absent, productGUID stays empty and lastModified stays at -1.
            // getProductGuid and getGuid both read the same field.
            lastModified = -1;
        }

        public String getProductGuid() {
            return productGUID;
        }

        public String getGuid() {
            return productGUID;
        }

        public long getLastModified() {
            return lastModified;
        }
    }
}

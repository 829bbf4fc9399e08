/*
 * Models the product mask answer: each product carries its guid, a last-modified time, and a mask
 * holding a list of item guids. The getters return the lists as parsed, with no read-only wrapper.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public final class ProductMaskResponse extends BaseResponse {
    private final List<ProductMask> products = Collections.emptyList();

    public List<ProductMask> getProducts() {
        return products;
    }

    @Gsonlizable
    public static final class ProductMask {
        private final String productGUID;
        private final ItemGuidMask mask;
        private final long lastModified;

        public ProductMask() { // injected reflectively
            productGUID = "";
            // A mask object exists before parsing, so getMask returns a non-null mask with an
            // empty guid list when the JSON has no mask key. The -1 below marks a missing time.
            mask = new ItemGuidMask();
            lastModified = -1;
        }

        public String getProductGuid() {
            return productGUID;
        }

        public ItemGuidMask getMask() {
            return mask;
        }

        public long getLastModified() {
            return lastModified;
        }
    }

    @Gsonlizable
    public static final class ItemGuidMask {
        /**
         * This list is empty when the JSON has no itemGuids key, and both getters return this same
         * list.
         */
        private final List<String> itemGuids = Collections.emptyList();

        public List<String> getItemGuids() {
            return itemGuids;
        }

        /**
         * The item guids, which the public API calls SKU guids.
         */
        public List<String> getSkuGuids() {
            return itemGuids;
        }
    }
}

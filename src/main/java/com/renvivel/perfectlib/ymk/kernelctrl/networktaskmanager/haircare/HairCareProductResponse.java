/*
 * Holds the parsed hair care product lookup: a list of items, each wrapping its product details in
 * a nested payload. Every constructor sets defaults, so a key absent from the JSON reads as an
 * empty string, zero, an empty list or an empty payload rather than null.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public final class HairCareProductResponse extends BaseResponse {

    private final List<ProductItem> result = Collections.emptyList();

    public List<ProductItem> getResult()
    {
        // Returns a read-only view of the list. The backing list stays empty until the parser
        // replaces it.
        return Collections.unmodifiableList(result);
    }

    @Gsonlizable
    public static final class ProductItem {
        ProductItem()
        {
            guid = "";
            type = "";
            // A non-null default payload lets callers read its fields even when the JSON has no
            // payload key.
            payload = new ProductInfo2();
            lastModified = 0;
            expiredDate = "";
        }
        public final String guid;
        public final String type;
        public final ProductInfo2 payload;
        public final long lastModified;
        public final String expiredDate;
    }

    @Gsonlizable
    public static class ProductInfo2 {
        ProductInfo2()
        {
            product_id = "";
            custom_product_id = "";
            type = "";
            category = "";
            thumbnail = "";
            customer_id = 0L;
            makeup_version = "";
            lastModified = 0;
            name = "";
            vendor = "";
        }
        public final String product_id;
        public final String custom_product_id;
        public final String type;
        public final String category;
        public final String thumbnail;
        public final Long customer_id;
        public final String makeup_version;
        public final long lastModified;
        public final String name;
        public final String vendor;
    }
}

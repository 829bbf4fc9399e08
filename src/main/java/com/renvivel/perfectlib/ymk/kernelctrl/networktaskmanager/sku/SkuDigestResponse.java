/*
 * Models the SKU tree answer as a message digest plus a list of SKU guid entries with
 * last-modified times. A digest read here can be passed back to SkuTreeRequestSupplier, which
 * sends it as messagedigest only when it is non-empty. nullToEmpty therefore makes a missing
 * digest take that omitted path.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class SkuDigestResponse extends BaseResponse {
    @SerializedName("messagedigest")
    private final String messageDigest;
    private final List<SkuGuidEntry> skus;

    // injected reflectively
    SkuDigestResponse() {
        messageDigest = "";
        skus = Collections.emptyList();
    }

    public String getMessageDigest() {
        // Returns the digest passed through Strings.nullToEmpty, not the raw field.
        return Strings.nullToEmpty(messageDigest);
    }

    public List<SkuGuidEntry> getSkus() {
        // Returned as parsed, without a read-only wrapper. The list is empty when the JSON has no
        // skus key.
        return skus;
    }

    @Gsonlizable
    public static final class SkuGuidEntry {
        @SerializedName("skuGUID")
        private final String skuGuid;
        private final long lastModified;

        // injected reflectively
        SkuGuidEntry() {
            skuGuid = "";
            // The value -1 marks a missing time. lastModified has no getter, and toString prints
            // only the guid.
            lastModified = -1;
        }

        public String getSkuGuid() {
            return skuGuid;
        }

        public String getGuid() {
            return skuGuid;
        }

        @Override
        public String toString() {
            return "skuGuid=" + skuGuid;
        }
    }
}

/*
 * Holds a parsed list of SKU set summaries. Gson fills result by reflection, and getSkuSets
 * returns a read-only view of it, which is an empty list when the JSON has no result key.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class SkuSetListResponse extends BaseResponse {
    private final List<SkuSetSummary> result = Collections.emptyList();

    public List<SkuSetSummary> getSkuSets() {
        return Collections.unmodifiableList(result);
    }

    @Gsonlizable
    public static final class SkuSetSummary {
        @SerializedName("guid") public final String skuSetId;
        public final String type;
        public final Long lastModified;

        // injected reflectively
        SkuSetSummary() {
            // These defaults remain for any key the JSON lacks. The id is read from the guid key,
            // and lastModified is a boxed Long that starts at 0.
            skuSetId = "";
            type = "";
            lastModified = 0L;
        }
    }
}

/*
 * Holds the parsed hair care item list, where each item carries a guid, a type and a last-modified
 * stamp. The field and constructor defaults stay in place whenever the JSON leaves that key out.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public final class HairCareDataResponse extends BaseResponse {
    private final List<HairCareDataItem> result = Collections.emptyList();

    /**
     * Returns a read-only view, so callers cannot add to or remove from the parsed list.
     */
    public List<HairCareDataItem> getResult() {
        return Collections.unmodifiableList(result);
    }
    @Gsonlizable
    public static final class HairCareDataItem{
        HairCareDataItem() {
            guid = "";
            type = "";
            lastModified = 0;
        }
        public final String guid;
        public final String type;
        public final long lastModified;
    }
}

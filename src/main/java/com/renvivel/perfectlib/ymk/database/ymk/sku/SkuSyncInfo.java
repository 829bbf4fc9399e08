/*
 * Reads a type and a last-modified time from a JSONObject. A missing key throws JSONException, and
 * a lastModified string that is not a long throws NumberFormatException.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuSyncInfo {
    private final String type;
    private final long lastModified;

    public SkuSyncInfo(JSONObject json) throws JSONException {
        type = json.getString("type");
        lastModified = Long.parseLong(json.getString("lastModified"));
    }
}

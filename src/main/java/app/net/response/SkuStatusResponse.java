/*
 * Reads an OK reply's skuStatus array into SkuSyncInfo objects and its lookListLastModified value
 * as a long.
 */
package app.net.response;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuSyncInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.numeric.Longs;
import app.endpoints.NetworkManager.ResultCode;

public final class SkuStatusResponse extends BaseResponse {

    private final JSONArray skuStatusArray;

    private final List<SkuSyncInfo> skuItems;

    private final long lookListLastModified;

    public SkuStatusResponse(final String resp) throws JSONException {
        super(resp);
        // For a non-OK reply nothing is read, and the timestamp stays 0.
        if (status != ResultCode.OK) {
            skuStatusArray = null;
            skuItems = null;
            lookListLastModified = 0;
            return;
        } else if (json.has("skuStatus")) {
            skuStatusArray = json.getJSONArray("skuStatus");
            SkuSyncInfo item;
            JSONObject skuJson;
            final int length = skuStatusArray.length();
            skuItems = new ArrayList<>(length);
            for (int index = 0; index < length; index++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole constructor.
                skuJson = skuStatusArray.getJSONObject(index);
                item = new SkuSyncInfo(skuJson);
                skuItems.add(item);
            }
        } else {
            skuStatusArray = null;
            skuItems = null;
        }

        // A missing key defaults to "0", and a null result from parseDecimalLong also falls back
        // to 0.
        Long ll = Longs.parseDecimalLong(json.optString("lookListLastModified", "0"));
        lookListLastModified = ll != null ? ll : 0;
    }

}

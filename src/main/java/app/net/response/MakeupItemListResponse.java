/*
 * Turns the itemList array of an OK reply into MakeupRecord objects, dropping entries that fail to
 * parse.
 */
package app.net.response;

import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.endpoints.NetworkManager.ResultCode;

public final class MakeupItemListResponse extends BaseResponse {

    private final List<MakeupRecord> items = new ArrayList<>();

    /**
     * Returns the internal list itself, which is empty when the status was not OK.
     */
    public List<MakeupRecord> getItems() {
        return items;
    }

    public MakeupItemListResponse(final String resp) throws JSONException {
        super(resp);
        if (status != ResultCode.OK) {
            return;
        }
        // A missing itemList key throws JSONException from the constructor.
        final JSONArray itemList = json.getJSONArray("itemList");
        for (int i = 0; i < itemList.length(); i++) {
            try {
                // An entry that is not a JSON object throws ClassCastException, which is not
                // caught here. A ParseException only skips that one entry.
                items.add(new MakeupRecord((JSONObject) itemList.get(i)));
            } catch (final ParseException ex) {
                Logger.error("GetMakeupItemListResponse", "Parse MakeupItemMetadata failed.", ex);
            }
        }
    }
}

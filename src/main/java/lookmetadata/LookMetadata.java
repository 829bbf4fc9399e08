package lookmetadata;

import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.List;

/**
 * The metadata of bundled looks (metadata.json of the preload's LOOK folder): the records of the
 * looks and of the elements they refer to, in the form getMakeupItemByGuids lists them, either as
 * its whole answer ({"itemList": [...]}) or as the list alone.
 */
public final class LookMetadata {
    private final List<MakeupRecord> records;

    /**
     * @throws JSONException when the text is neither form
     * @throws ParseException when a record has no guid
     */
    public LookMetadata(String json) throws JSONException, ParseException {
        final String text = json.trim();
        final JSONArray list = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("itemList");
        final ImmutableList.Builder<MakeupRecord> builder = ImmutableList.builder();
        for (int i = 0; i < list.length(); i++) {
            builder.add(new MakeupRecord(list.getJSONObject(i)));
        }
        records = builder.build();
    }

    public List<MakeupRecord> getRecords() {
        return records;
    }
}

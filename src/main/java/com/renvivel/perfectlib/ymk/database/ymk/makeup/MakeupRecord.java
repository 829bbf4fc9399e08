package com.renvivel.perfectlib.ymk.database.ymk.makeup;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.List;

/**
 * The metadata of a makeup item (a look, or an element a look refers to) as getMakeupItemByGuids
 * lists it. The JSON it is read from is kept as it came, so it can be stored and read back.
 */
public final class MakeupRecord {

    /**
     * Stands for "no metadata": a record with no guid and no download URL.
     */
    public static final MakeupRecord EMPTY = new MakeupRecord();

    private final JSONObject json;
    private final String guid;
    private final String type;
    private final String name;
    private final String description;
    private final String thumbnailUrl;
    private final String previewImageUrl;
    private final String downloadUrl;
    private final String downloadChecksum;
    private final long downloadFileSize;
    private final long lastModified;
    private final String makeupVersion;
    private final int statusCode;
    private final String sharedId;
    private final List<String> skuGuids;
    private final List<String> itemGuids;
    private final List<MakeupComponent> components;
    private final List<ReferenceElement> referenceElements;

    private MakeupRecord() {
        json = new JSONObject();
        guid = "";
        type = "";
        name = "";
        description = "";
        thumbnailUrl = "";
        previewImageUrl = "";
        downloadUrl = "";
        downloadChecksum = "";
        downloadFileSize = 0;
        lastModified = 0;
        makeupVersion = "";
        statusCode = 0;
        sharedId = "";
        skuGuids = ImmutableList.of();
        itemGuids = ImmutableList.of();
        components = ImmutableList.of();
        referenceElements = ImmutableList.of();
    }

    /**
     * A record needs its guid; every other field may be missing and then reads as empty or 0.
     *
     * @throws ParseException when the guid is missing or a list has entries of the wrong form
     */
    public MakeupRecord(JSONObject json) throws ParseException {
        this.json = json;
        guid = json.optString("guid", "");
        if (guid.isEmpty()) {
            throw new ParseException("Makeup item metadata without guid: " + json, 0);
        }
        type = json.optString("type", "");
        name = json.optString("name", "");
        description = json.optString("description", "");
        thumbnailUrl = json.optString("thumbnailUrl", "");
        previewImageUrl = json.optString("previewImageUrl", "");
        downloadUrl = json.optString("downloadUrl", "");
        downloadChecksum = json.optString("downloadChecksum", "");
        downloadFileSize = json.optLong("downloadFileSize", 0);
        lastModified = json.optLong("lastModified", 0);
        makeupVersion = json.optString("makeupVersion", "");
        statusCode = json.optInt("statusCode", 0);
        sharedId = json.optString("sharedId", "");
        try {
            skuGuids = readStrings(json.optJSONArray("skuGuids"));
            itemGuids = readStrings(json.optJSONArray("itemGuids"));
            final ImmutableList.Builder<MakeupComponent> componentList = ImmutableList.builder();
            final JSONArray componentArray = json.optJSONArray("components");
            for (int i = 0; componentArray != null && i < componentArray.length(); i++) {
                final JSONObject component = componentArray.getJSONObject(i);
                componentList.add(new MakeupComponent(component.getString("itemId"), component.optLong("size", 0)));
            }
            components = componentList.build();
            final ImmutableList.Builder<ReferenceElement> elementList = ImmutableList.builder();
            final JSONArray elementArray = json.optJSONArray("referenceElements");
            for (int i = 0; elementArray != null && i < elementArray.length(); i++) {
                elementList.add(new ReferenceElement(elementArray.getJSONObject(i).getString("elementId")));
            }
            referenceElements = elementList.build();
        } catch (JSONException e) {
            final ParseException parseException = new ParseException("Invalid makeup item metadata: " + guid, 0);
            parseException.initCause(e);
            throw parseException;
        }
    }

    /**
     * Reads a record back from the text that getContent gave.
     */
    public static MakeupRecord fromContent(String content) throws ParseException {
        try {
            return new MakeupRecord(new JSONObject(content));
        } catch (JSONException e) {
            final ParseException parseException = new ParseException("Invalid makeup item content", 0);
            parseException.initCause(e);
            throw parseException;
        }
    }

    private static List<String> readStrings(JSONArray array) throws JSONException {
        final ImmutableList.Builder<String> list = ImmutableList.builder();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list.build();
    }

    public static boolean isNull(MakeupRecord record) {
        return record == null || record == EMPTY;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * The id that downloads and download records are kept under: the guid.
     */
    public String getId() {
        return guid;
    }

    public String getKey() {
        return guid;
    }

    public String getLookGuid() {
        return guid;
    }

    public String getTrackingId() {
        return guid;
    }

    public String getTrackingName() {
        return name;
    }

    /**
     * "Look" for a look; any other type names an element that looks refer to.
     */
    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnail() {
        return thumbnailUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getUrl() {
        return downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadChecksum() {
        return downloadChecksum;
    }

    public long getSizeBytes() {
        return downloadFileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * The version a stored copy is compared with: the server's last-modified date.
     */
    public long getVersion() {
        return lastModified;
    }

    public String getMakeupVersion() {
        return makeupVersion;
    }

    /**
     * 0 for a served item, 1 when the server doesn't know the guid, 2 when the item needs a newer
     * makeup version than the SDK's.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public int getStatus() {
        return statusCode;
    }

    public String getSharedId() {
        return sharedId;
    }

    public List<String> getSkuGuids() {
        return skuGuids;
    }

    public List<String> getItemGuids() {
        return itemGuids;
    }

    public List<MakeupComponent> getComponents() {
        return components;
    }

    public List<ReferenceElement> getReferenceElements() {
        return referenceElements;
    }

    public JSONObject getMetadataJson() {
        return json;
    }

    public JSONObject getExtStr2() {
        return json;
    }

    public JSONObject getPayload() {
        return json;
    }

    /**
     * The JSON text of the record, as it is stored.
     */
    public String getContent() {
        return json.toString();
    }

    /**
     * The record's template as the makeup item content carries it, when it has one.
     */
    public Optional<JSONObject> getTemplate() {
        return Optional.fromNullable(json.optJSONObject("template"));
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("MakeupItemMetadata")
                .add("guid", guid)
                .add("type", type)
                .add("statusCode", statusCode)
                .add("lastModified", lastModified)
                .add("downloadUrl", Strings.nullToEmpty(downloadUrl))
                .toString();
    }

    /**
     * An element that a look is built from and that is downloaded on its own.
     */
    public static final class MakeupComponent {
        public final String itemId;
        private final long size;

        MakeupComponent(String itemId, long size) {
            this.itemId = itemId;
            this.size = size;
        }

        public String getId() {
            return itemId;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * An element that a look refers to and that must be present before the look is.
     */
    public static final class ReferenceElement {
        public final String elementId;

        ReferenceElement(String elementId) {
            this.elementId = elementId;
        }
    }
}

/*
 * Holds one pattern row as an immutable value and turns it into the ContentValues of its
 * PatternInfo table row. Thumbnails are copied into an immutable list, and the render settings
 * without columns live in the nested ExtraData, which is written as JSON for the ExtraData column
 * and read back by fromJson. Builder makes a copy that differs only in its thumbnails. ExtraData
 * has two builders: Builder, with setters named after the JSON keys, and ExtraDataBuilder, which
 * forwards shorter names to it.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;
import android.text.TextUtils;

import app.prefs.Logger;

import com.google.common.collect.ImmutableList;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

/**
 * A pattern as the PatternInfo table keeps it. Its masks are MaskInfo rows with its guid; its
 * default color goes into ExtStr1 and the default color's guid into ExtStr2. A pattern without a
 * thumbnail keeps the placeholder "-_-" in its thumbnail list.
 */
public final class PatternTemplate {

    /**
     * Only the first thumbnail entry is compared with this marker; it stays in the list and in the
     * ThumbPath column, and getThumbnailPath turns it into "" for callers.
     */
    private static final String NO_THUMBNAIL = "-_-";

    private final String guid;
    private final String type;
    private final String name;
    private final List<String> thumbnails;
    private final String source;
    private final String supportMode;
    private final float version;
    private final boolean isNew;
    private final String skuGuid;
    private final ExtraData extraData;
    private final String defaultColor;
    private final String defaultColorGuid;
    private final String textureSupportedMode;
    private final String hiddenInRoom;
    private final int positions;

    /**
     * version, isNew and positions are primitives; the String fields are kept as given, null
     * included, and only thumbnails and extraData are copied or replaced.
     */
    public PatternTemplate(String guid, String type, String name, Collection<String> thumbnails, String source,
                           String supportMode, float version, boolean isNew, String skuGuid, ExtraData extraData,
                           String defaultColor, String defaultColorGuid, String textureSupportedMode,
                           String hiddenInRoom, int positions) {
        this.guid = guid;
        this.type = type;
        this.name = name;
        // Throws NullPointerException for a null collection or a null element, as
        // ImmutableList.copyOf does; the copy keeps later changes to the caller's collection out.
        this.thumbnails = ImmutableList.copyOf(thumbnails);
        this.source = source;
        this.supportMode = supportMode;
        this.version = version;
        this.isNew = isNew;
        this.skuGuid = skuGuid;
        // A null extra data becomes the shared EMPTY instance, so getExtraData, getDimensionLabel
        // and toContentValues never see null.
        this.extraData = extraData != null ? extraData : ExtraData.EMPTY;
        this.defaultColor = defaultColor;
        this.defaultColorGuid = defaultColorGuid;
        this.textureSupportedMode = textureSupportedMode;
        this.hiddenInRoom = hiddenInRoom;
        this.positions = positions;
    }

    /**
     * Delegates to ExtraData.fromJson, which is package-private, so code outside this package
     * parses the ExtraData column through here.
     */
    public static ExtraData parseExtraData(String json) {
        return ExtraData.fromJson(json);
    }

    public String getGuid() {
        return guid;
    }

    public String getId() {
        return guid;
    }

    /**
     * The category name of the pattern ("lipstick", "eye_shadow", ...).
     */
    public String getCategory() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    /**
     * The first thumbnail, or "" when the pattern has none.
     */
    public String getThumbnailPath() {
        // Example: ["-_-", "a.png"] gives "" because only the first entry is looked at, while
        // ["a.png", "-_-"] gives "a.png"; an empty list also gives "" rather than an exception.
        if (thumbnails.isEmpty() || NO_THUMBNAIL.equals(thumbnails.get(0))) {
            return "";
        }
        return thumbnails.get(0);
    }

    /**
     * The file the pattern brings with it: its thumbnail.
     */
    public String getFilePath() {
        // Same rule as getThumbnailPath, so a pattern holding the placeholder gives "" here and in
        // getPath.
        return getThumbnailPath();
    }

    public String getPath() {
        return getThumbnailPath();
    }

    public String getSource() {
        return source;
    }

    public String getSupportMode() {
        return supportMode;
    }

    public float getVersion() {
        return version;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     * "2D", "3D" or "All", as the template's type attribute gives it.
     */
    public String getDimensionLabel() {
        // Never null, since EMPTY and every ExtraData constructor call turn a missing value into
        // "".
        return extraData.type;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getDefaultColorGuid() {
        return defaultColorGuid;
    }

    public String getHiddenInRoom() {
        return hiddenInRoom;
    }

    public int getPositions() {
        return positions;
    }

    public String getInfo() {
        return toString();
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        cv.put("PatternType", type);
        cv.put("Name", name);
        cv.put("ThumbPath", StringListJson.toJson(thumbnails));
        cv.put("Source", source);
        cv.put("SupportMode", supportMode);
        cv.put("Version", version);
        // The boolean is stored as 1 or 0, and the version as a float.
        cv.put("IsNew", isNew ? 1 : 0);
        cv.put("SkuGUID", skuGuid);
        // A JSON object carrying every ExtraData key, empty strings included, because ExtraData
        // fields are never null.
        cv.put("ExtraData", extraData.toJson().toString());
        cv.put("ExtStr1", defaultColor);
        cv.put("ExtStr2", defaultColorGuid);
        // ExtStr3 is always written as an empty string; no field of this class feeds it.
        cv.put("ExtStr3", "");
        cv.put("TextureSupportedMode", textureSupportedMode);
        cv.put("HiddenInRoom", hiddenInRoom);
        cv.put("Positions", positions);
        return cv;
    }

    @Override
    public String toString() {
        // Only the guid, type, thumbnails, source and SKU guid are shown; getInfo returns this
        // same text.
        return "PatternInfo [guid=" + guid + ", type=" + type + ", thumbnails=" + thumbnails + ", source=" + source + ", skuGuid=" + skuGuid + "]";
    }

    /**
     * Copies a pattern with other thumbnails: only the thumbnail list can change, and every other
     * field, including the same ExtraData instance, comes from the source pattern when build runs.
     */
    public static final class Builder {
        private final PatternTemplate pattern;
        private List<String> thumbnails;

        public Builder(PatternTemplate pattern) {
            this.pattern = pattern;
            this.thumbnails = pattern.thumbnails;
        }

        /**
         * Takes the list as is; the copy and the null checks happen in build.
         */
        public Builder setThumbnails(List<String> thumbnails) {
            this.thumbnails = thumbnails;
            return this;
        }

        /**
         * The new thumbnail list passes through the constructor's ImmutableList.copyOf, so a null
         * list or null element fails here, not in setThumbnails.
         */
        public PatternTemplate build() {
            return new PatternTemplate(pattern.guid, pattern.type, pattern.name, thumbnails, pattern.source,
                    pattern.supportMode, pattern.version, pattern.isNew, pattern.skuGuid, pattern.extraData,
                    pattern.defaultColor, pattern.defaultColorGuid, pattern.textureSupportedMode,
                    pattern.hiddenInRoom, pattern.positions);
        }
    }

    /**
     * The pattern's render settings that have no column of their own, kept as JSON in ExtraData.
     */
    public static final class ExtraData {
        /**
         * All twelve fields empty; fromJson returns this shared instance for empty or unparsable
         * text, and the PatternTemplate constructor uses it in place of null.
         */
        static final ExtraData EMPTY = new ExtraData("", "", "", "", "", "", "", "", "", "", "", "");

        public final String lipstickType;
        public final String eyebrowMode;
        public final String eyebrowMode3d;
        public final String wigColoringMode;
        public final String faceArtLayer2;
        public final String type;
        public final String ombreRange;
        public final String ombreLineOffset;
        public final String wigModelMode;
        public final String widthEnlarge;
        public final String upperEnlarge;
        public final String lowerEnlarge;

        ExtraData(String lipstickType, String eyebrowMode, String eyebrowMode3d, String wigColoringMode,
                  String faceArtLayer2, String type, String ombreRange, String ombreLineOffset, String wigModelMode,
                  String widthEnlarge, String upperEnlarge, String lowerEnlarge) {
            // Every field goes through nullToEmpty, so no field is ever null and toJson never puts
            // a null value.
            this.lipstickType = nullToEmpty(lipstickType);
            this.eyebrowMode = nullToEmpty(eyebrowMode);
            this.eyebrowMode3d = nullToEmpty(eyebrowMode3d);
            this.wigColoringMode = nullToEmpty(wigColoringMode);
            this.faceArtLayer2 = nullToEmpty(faceArtLayer2);
            this.type = nullToEmpty(type);
            this.ombreRange = nullToEmpty(ombreRange);
            this.ombreLineOffset = nullToEmpty(ombreLineOffset);
            this.wigModelMode = nullToEmpty(wigModelMode);
            this.widthEnlarge = nullToEmpty(widthEnlarge);
            this.upperEnlarge = nullToEmpty(upperEnlarge);
            this.lowerEnlarge = nullToEmpty(lowerEnlarge);
        }

        private static String nullToEmpty(String value) {
            return value == null ? "" : value;
        }

        /**
         * Maps each field to its snake_case JSON key; lipstickType, for instance, becomes
         * lipstick_profile_type and wigModelMode becomes wig_model_mode. fromJson reads the same
         * keys, so toJson followed by fromJson gives equal field values.
         */
        public JSONObject toJson() {
            final JSONObject json = new JSONObject();
            try {
                json.put("lipstick_profile_type", lipstickType);
                json.put("eyebrow_mode_type", eyebrowMode);
                json.put("eyebrow_mode_3d_type", eyebrowMode3d);
                json.put("wig_coloring_mode", wigColoringMode);
                json.put("face_art_layer2", faceArtLayer2);
                json.put("type", type);
                json.put("ombre_range", ombreRange);
                json.put("ombre_line_offset", ombreLineOffset);
                json.put("wig_model_mode", wigModelMode);
                json.put("width_enlarge", widthEnlarge);
                json.put("upper_enlarge", upperEnlarge);
                json.put("lower_enlarge", lowerEnlarge);
            } catch (JSONException e) {
                Logger.error("PatternInfo", "ExtraData.toJson", e);
            }
            return json;
        }

        /**
         * Empty or unreadable text gives the empty extra data.
         */
        static ExtraData fromJson(String text) {
            // TextUtils.isEmpty covers both null and "", so neither reaches the JSON parser.
            if (TextUtils.isEmpty(text)) {
                return EMPTY;
            }
            try {
                final JSONObject json = new JSONObject(text);
                // optString gives "" for a missing key, so partial JSON is accepted: {"type":"3D"}
                // gives type "3D" and every other field empty.
                return new ExtraData(json.optString("lipstick_profile_type"), json.optString("eyebrow_mode_type"),
                        json.optString("eyebrow_mode_3d_type"), json.optString("wig_coloring_mode"),
                        json.optString("face_art_layer2"), json.optString("type"), json.optString("ombre_range"),
                        json.optString("ombre_line_offset"), json.optString("wig_model_mode"),
                        json.optString("width_enlarge"), json.optString("upper_enlarge"), json.optString("lower_enlarge"));
            } catch (JSONException e) {
                // Malformed text, or text that is not a JSON object, ends here: it is logged with
                // the text and mapped to EMPTY.
                Logger.error("PatternInfo", "ExtraData.fromJson: " + text, e);
                return EMPTY;
            }
        }

        @Override
        public String toString() {
            // Gives the same text that toContentValues stores in the ExtraData column.
            return toJson().toString();
        }

        /**
         * Unset fields stay null here and become "" in build through the ExtraData constructor; a
         * builder can be reused, and each build reads its current values.
         */
        public static final class Builder {
            private String lipstickType;
            private String eyebrowMode;
            private String eyebrowMode3d;
            private String wigColoringMode;
            private String faceArtLayer2;
            private String type;
            private String ombreRange;
            private String ombreLineOffset;
            private String wigModelMode;
            private String widthEnlarge;
            private String upperEnlarge;
            private String lowerEnlarge;

            public Builder setLipstickProfileType(String value) {
                lipstickType = value;
                return this;
            }

            public Builder setEyebrowModeType(String value) {
                eyebrowMode = value;
                return this;
            }

            public Builder setEyebrowMode3dType(String value) {
                eyebrowMode3d = value;
                return this;
            }

            public Builder setWigColoringMode(String value) {
                wigColoringMode = value;
                return this;
            }

            public Builder setFaceArtLayer2(String value) {
                faceArtLayer2 = value;
                return this;
            }

            public Builder setType(String value) {
                type = value;
                return this;
            }

            public Builder setOmbreRange(String value) {
                ombreRange = value;
                return this;
            }

            public Builder setOmbreLineOffset(String value) {
                ombreLineOffset = value;
                return this;
            }

            public Builder setWigModelMode(String value) {
                wigModelMode = value;
                return this;
            }

            public Builder setWidthEnlarge(String value) {
                widthEnlarge = value;
                return this;
            }

            public Builder setUpperEnlarge(String value) {
                upperEnlarge = value;
                return this;
            }

            public Builder setLowerEnlarge(String value) {
                lowerEnlarge = value;
                return this;
            }

            public ExtraData build() {
                // Passes the fields in the order the constructor expects; swapping two String
                // arguments would compile but store values under the wrong JSON keys.
                return new ExtraData(lipstickType, eyebrowMode, eyebrowMode3d, wigColoringMode, faceArtLayer2, type,
                        ombreRange, ombreLineOffset, wigModelMode, widthEnlarge, upperEnlarge, lowerEnlarge);
            }
        }

        /**
         * The same builder under the template parser's short names. wigMode sets the wig model
         * mode, wigColoringMode the wig coloring mode.
         */
        public static final class ExtraDataBuilder {
            /**
             * Each method forwards to this one Builder and returns this wrapper, so calls chain
             * the same way; build delegates to it, so unset values become "" here as well.
             */
            private final Builder builder = new Builder();

            public ExtraDataBuilder lipstickType(String value) {
                builder.setLipstickProfileType(value);
                return this;
            }

            public ExtraDataBuilder eyebrowMode(String value) {
                builder.setEyebrowModeType(value);
                return this;
            }

            public ExtraDataBuilder eyebrowMode3d(String value) {
                builder.setEyebrowMode3dType(value);
                return this;
            }

            public ExtraDataBuilder wigColoringMode(String value) {
                builder.setWigColoringMode(value);
                return this;
            }

            /**
             * Sets the value that toJson writes under wig_model_mode.
             */
            public ExtraDataBuilder wigMode(String value) {
                builder.setWigModelMode(value);
                return this;
            }

            public ExtraDataBuilder faceArtLayer2(String value) {
                builder.setFaceArtLayer2(value);
                return this;
            }

            public ExtraDataBuilder type(String value) {
                builder.setType(value);
                return this;
            }

            public ExtraDataBuilder ombreRange(String value) {
                builder.setOmbreRange(value);
                return this;
            }

            public ExtraDataBuilder ombreLineOffset(String value) {
                builder.setOmbreLineOffset(value);
                return this;
            }

            public ExtraDataBuilder widthEnlarge(String value) {
                builder.setWidthEnlarge(value);
                return this;
            }

            public ExtraDataBuilder upperEnlarge(String value) {
                builder.setUpperEnlarge(value);
                return this;
            }

            public ExtraDataBuilder lowerEnlarge(String value) {
                builder.setLowerEnlarge(value);
                return this;
            }

            public ExtraData build() {
                return builder.build();
            }
        }
    }
}

/*
 * Holds one look row, built through LookInfoBuilder and turned into ContentValues by
 * toContentValues. The builder starts every text field at "" except extStr1, which starts at
 * "false", and starts version at 0, so build() works after only the guid is given. Each field is
 * copied from the builder once, in the private constructor.
 */
package app.lookinfo;

import android.content.ContentValues;

import com.google.common.base.MoreObjects;

/**
 * A look as the LookInfo table keeps it. Name and description are JSON objects of the texts per
 * language; ExtStr1 is "true" for a look that is kept but not shown, and ExtStr2 holds the look's
 * server metadata as JSON.
 */
public final class LookInfo {
    private final String guid;
    /**
     * This is 0 when the builder got no version or a null Float.
     */
    private final float version;
    private final String name;
    private final String description;
    private final String thumbImage;
    private final String previewImage;
    private final String source;
    private final String supportMode;
    /**
     * setIsNew, setDownload and needCopyToUserData all write this flag; whichever is called last
     * wins.
     */
    private final boolean isNew;
    private final String extraData;
    private final String extStr1;
    private final String extStr2;
    private final String lookType;

    private LookInfo(LookInfoBuilder builder) {
        guid = builder.guid;
        version = builder.version;
        name = builder.name;
        description = builder.description;
        thumbImage = builder.thumbImage;
        previewImage = builder.previewImage;
        source = builder.source;
        supportMode = builder.supportMode;
        isNew = builder.isNew;
        extraData = builder.extraData;
        extStr1 = builder.extStr1;
        extStr2 = builder.extStr2;
        lookType = builder.lookType;
    }

    public String getGuid() {
        return guid;
    }

    public float getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    /**
     * The look's own file: its thumbnail.
     */
    public String getPath() {
        // Returns the same string as getThumbImage; "" when no thumbnail was set.
        return thumbImage;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getSource() {
        return source;
    }

    public String getSupportMode() {
        return supportMode;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * The look's server metadata as JSON, or "" when none is kept.
     */
    public String getMetadataJson() {
        // extStr2 starts as "" in the builder, and only setExtStr2 changes it.
        return extStr2;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        // ContentValues has a Float overload, so the version keeps its fractional part.
        cv.put("Version", version);
        cv.put("Name", name);
        cv.put("Description", description);
        cv.put("ThumbImage", thumbImage);
        cv.put("PreviewImage", previewImage);
        cv.put("Source", source);
        cv.put("SupportMode", supportMode);
        // Stored as 1 or 0, since SQLite has no boolean type.
        cv.put("IsNew", isNew ? 1 : 0);
        cv.put("ExtraData", extraData);
        // The builder has no setter for extStr1, so every built look writes "false" here.
        cv.put("ExtStr1", extStr1);
        cv.put("ExtStr2", extStr2);
        // lookType is written under the ExtStr3 column.
        cv.put("ExtStr3", lookType);
        return cv;
    }

    @Override
    public String toString() {
        // Only three fields appear, as in LookInfo{guid=a, source=b, thumbnail=c}.
        return MoreObjects.toStringHelper("LookInfo").add("guid", guid).add("source", source).add("thumbnail", thumbImage).toString();
    }

    /**
     * Takes the setters under both the database's names (setX) and the template parser's (x).
     */
    public static final class LookInfoBuilder {
        /**
         * The guid is fixed at construction; every other field has a default.
         */
        private final String guid;
        private float version;
        private String name = "";
        private String description = "";
        private String thumbImage = "";
        private String previewImage = "";
        private String source = "";
        private String supportMode = "";
        private boolean isNew;
        private String extraData = "";
        /**
         * Defaults to "false", the value the class comment gives for a look that is shown.
         */
        private String extStr1 = "false";
        private String extStr2 = "";
        private String lookType = "";

        public LookInfoBuilder(String guid) {
            this.guid = guid;
        }

        public LookInfoBuilder setVersion(Float version) {
            // A null Float becomes 0 instead of failing on unboxing.
            this.version = version == null ? 0 : version;
            return this;
        }

        /**
         * version(float) resolves to this primitive overload, since a float argument matches it
         * exactly.
         */
        public LookInfoBuilder setVersion(float version) {
            this.version = version;
            return this;
        }

        public LookInfoBuilder version(float version) {
            return setVersion(version);
        }

        public LookInfoBuilder setName(String name) {
            // Setters store null as given, replacing the "" default; toContentValues then writes a
            // null Name.
            this.name = name;
            return this;
        }

        public LookInfoBuilder name(String name) {
            return setName(name);
        }

        public LookInfoBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public LookInfoBuilder description(String description) {
            return setDescription(description);
        }

        public LookInfoBuilder setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
            return this;
        }

        /**
         * setThumbnail and thumbnail both write thumbImage, which getPath also returns.
         */
        public LookInfoBuilder setThumbnail(String thumbImage) {
            return setThumbImage(thumbImage);
        }

        public LookInfoBuilder thumbnail(String thumbImage) {
            return setThumbImage(thumbImage);
        }

        public LookInfoBuilder setPreviewImage(String previewImage) {
            this.previewImage = previewImage;
            return this;
        }

        public LookInfoBuilder previewImage(String previewImage) {
            return setPreviewImage(previewImage);
        }

        public LookInfoBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public LookInfoBuilder setSourceType(String source) {
            return setSource(source);
        }

        public LookInfoBuilder source(String source) {
            return setSource(source);
        }

        public LookInfoBuilder setSupportMode(String supportMode) {
            this.supportMode = supportMode;
            return this;
        }

        public LookInfoBuilder setSupportedMode(String supportMode) {
            return setSupportMode(supportMode);
        }

        public LookInfoBuilder supportMode(String supportMode) {
            return setSupportMode(supportMode);
        }

        public LookInfoBuilder setIsNew(Boolean isNew) {
            // A null Boolean counts as false: setIsNew(null) leaves isNew false.
            this.isNew = isNew != null && isNew;
            return this;
        }

        /**
         * A download flag lands in isNew, so it is written to the IsNew column.
         */
        public LookInfoBuilder setDownload(boolean download) {
            this.isNew = download;
            return this;
        }

        /**
         * Another name for setDownload, so it too sets isNew.
         */
        public LookInfoBuilder needCopyToUserData(boolean needCopy) {
            return setDownload(needCopy);
        }

        public LookInfoBuilder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public LookInfoBuilder extra(String extraData) {
            return setExtraData(extraData);
        }

        /**
         * This is the only way to change extStr2, which getMetadataJson reads back.
         */
        public LookInfoBuilder setExtStr2(String extStr2) {
            this.extStr2 = extStr2;
            return this;
        }

        public LookInfoBuilder setLookType(String lookType) {
            this.lookType = lookType;
            return this;
        }

        /**
         * Each call makes a new LookInfo from the current fields; later builder calls don't change
         * one already built.
         */
        public LookInfo build() {
            return new LookInfo(this);
        }
    }
}

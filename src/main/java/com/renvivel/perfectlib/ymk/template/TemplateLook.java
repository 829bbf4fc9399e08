package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

/**
 * A palette as the PaletteInfo table keeps it: its colors live in the color set (ColorInfo rows
 * with the color set guid), the category in Ext1, the color number in Ext2, the subtype in Ext3
 * and whether it is hidden (never, for a template's palette) in Ext4.
 */
public final class TemplateLook {
    private final String guid;
    private final String colorSetGuid;
    private final int colorCount;
    private final String name;
    private final String thumbnail;
    private final String source;
    private final float version;
    private final boolean isNew;
    private final String skuGuid;
    private final String category;
    private final String colorNumber;
    private final String subtype;

    public TemplateLook(String guid, String colorSetGuid, int colorCount, String name, String thumbnail, String source,
                        float version, boolean isNew, String skuGuid, String category, String colorNumber, String subtype) {
        this.guid = guid;
        this.colorSetGuid = colorSetGuid;
        this.colorCount = colorCount;
        this.name = name;
        this.thumbnail = thumbnail;
        this.source = source;
        this.version = version;
        this.isNew = isNew;
        this.skuGuid = skuGuid;
        this.category = category;
        this.colorNumber = colorNumber;
        this.subtype = subtype;
    }

    public String getGuid() {
        return guid;
    }

    public String getId() {
        return guid;
    }

    /**
     * The guid that the palette's colors are stored under.
     */
    public String getColorLayerGuid() {
        return colorSetGuid;
    }

    public int getColorCount() {
        return colorCount;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSource() {
        return source;
    }

    public float getVersion() {
        return version;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public String getCategory() {
        return category;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public String getSubtype() {
        return subtype;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        cv.put("ColorSetGUID", colorSetGuid);
        cv.put("ColorCount", colorCount);
        cv.put("Name", name);
        cv.put("Thumbnail", thumbnail);
        cv.put("Source", source);
        cv.put("Version", version);
        cv.put("isNew", isNew ? 1 : 0);
        cv.put("SkuGUID", skuGuid);
        cv.put("Ext1", category);
        cv.put("Ext2", colorNumber);
        cv.put("Ext3", subtype);
        // The hidden flag: the "Ext4!='true'" queries find no row where it is NULL.
        cv.put("Ext4", String.valueOf(false));
        return cv;
    }

    @Override
    public String toString() {
        return "PaletteInfo [guid=" + guid + ", colorSetGuid=" + colorSetGuid + ", category=" + category + ", skuGuid=" + skuGuid + "]";
    }
}

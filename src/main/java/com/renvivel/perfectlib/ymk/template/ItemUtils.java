package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

/**
 * One color of a color set as the ColorInfo table keeps it: the color set (layer) guid, the
 * category, the color as RRGGBB, its intensity, the source, its style attributes as JSON and the
 * guid of the mask it belongs to (Ext_1).
 */
public class ItemUtils {
    private final String layerGuid;
    private final String category;
    private final String color;
    private final String intensity;
    private final String source;
    private final String attributes;
    private final String maskGuid;
    private final String extra;

    public ItemUtils(String layerGuid, String category, String color, String intensity, String source,
                     String attributes, String maskGuid, String extra) {
        this.layerGuid = layerGuid;
        this.category = category;
        this.color = color;
        this.intensity = intensity;
        this.source = source;
        this.attributes = attributes;
        this.maskGuid = maskGuid == null ? "" : maskGuid;
        this.extra = extra;
    }

    public String getLayerGuid() {
        return layerGuid;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getIntensity() {
        return intensity;
    }

    public String getSource() {
        return source;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getMaskGuid() {
        return maskGuid;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("Set_GUID", layerGuid);
        cv.put("PatternType", category);
        cv.put("Color", color);
        cv.put("Intensity", intensity);
        cv.put("Source", source);
        cv.put("ExtraData", attributes);
        cv.put("Ext_1", maskGuid);
        cv.put("Ext_2", extra);
        return cv;
    }

    @Override
    public String toString() {
        return "ColorInfo [set=" + layerGuid + ", color=" + color + ", intensity=" + intensity + ", mask=" + maskGuid + "]";
    }
}

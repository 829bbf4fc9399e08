package app.palette.dao;

import android.content.ContentValues;

/**
 * A palette's edge style as the PaletteStyleInfo table keeps it: the style guid with the inner
 * ratio, the feather strength and the intensity (outer radius) the palette uses it with.
 */
public final class EdgeParams {
    private final String paletteGuid;
    private final String styleGuid;
    private final int innerRatio;
    private final int featherStrength;
    private final int intensity;

    public EdgeParams(String paletteGuid, String styleGuid, int innerRatio, int featherStrength, int intensity) {
        this.paletteGuid = paletteGuid;
        this.styleGuid = styleGuid;
        this.innerRatio = innerRatio;
        this.featherStrength = featherStrength;
        this.intensity = intensity;
    }

    public String getPaletteGuid() {
        return paletteGuid;
    }

    public String getStyleGuid() {
        return styleGuid;
    }

    public int getInnerRatio() {
        return innerRatio;
    }

    public int getFeatherStrength() {
        return featherStrength;
    }

    public int getIntensity() {
        return intensity;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("palette_guid", paletteGuid);
        cv.put("style_guid", styleGuid);
        cv.put("inner_ratio", String.valueOf(innerRatio));
        cv.put("feather_strength", String.valueOf(featherStrength));
        cv.put("intensity", String.valueOf(intensity));
        return cv;
    }
}

/*
 * Holds one immutable palette-to-texture row and converts it to ContentValues for a database
 * write.
 */
package app.palette.dao;

import android.content.ContentValues;

/**
 * A palette's texture link as the PaletteTextureInfo table keeps it.
 */
public final class TextureInfo {
    private final String paletteGuid;
    private final String textureGuid;
    private final String extraData;

    public TextureInfo(String paletteGuid, String textureGuid, String extraData) {
        this.paletteGuid = paletteGuid;
        this.textureGuid = textureGuid;
        this.extraData = extraData;
    }

    public String getPaletteGuid() {
        return paletteGuid;
    }

    public String getTextureGuid() {
        return textureGuid;
    }

    /**
     * Returns the same field as getTextureGuid; both names read the texture guid.
     */
    public String getTexture() {
        return textureGuid;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        // These keys (PaletteID, TextureID, ExtraData) must match the table's column names
        // exactly; a null extraData is put as a null value.
        cv.put("PaletteID", paletteGuid);
        cv.put("TextureID", textureGuid);
        cv.put("ExtraData", extraData);
        return cv;
    }
}

package com.renvivel.perfectlib.ymk.template;

import app.core.DatabaseAccess;

import effect.EffectInfoDao;
import makeup.pattern.MakeupData;

/**
 * Reads the parts of downloaded looks back from the template tables.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * A look's effect: its feature, pattern, colors, intensities and style.
     *
     * @throws IllegalStateException when no effect has the guid
     */
    public static MakeupData.LookEffect loadLookEffect(String effectGuid) {
        final TemplateLayer.LayerEntry entry = EffectInfoDao.getById(DatabaseAccess.getReadableDatabase2(), effectGuid);
        if (entry == null) {
            throw new IllegalStateException("No effect, guid=" + effectGuid);
        }
        final String category = entry.getCategory() == null ? "" : entry.getCategory();
        return new MakeupData.LookEffect(entry.getGuid(), TemplateHelper.nameToFeature(category), entry.getPatternGuid(),
                TemplateBundle.loadPaletteColors(entry.getColorSetGuid()), entry.getEffect(), entry.getStyleGuid(),
                entry.getStyle());
    }
}

package com.renvivel.perfectlib.ymk.template;

/**
 * The makeup item converter's name for a ColorInfo row: a color of a color set.
 */
public final class TemplateItem extends ItemUtils {

    public TemplateItem(String layerGuid, String category, String color, String intensity, String source,
                        String attributes, String maskGuid, String extra) {
        super(layerGuid, category, color, intensity, source, attributes, maskGuid, extra);
    }

    /**
     * The palette the color stands for, when the item names one ("" otherwise).
     */
    public String getPaletteGuid() {
        return getMaskGuid();
    }

    public String getColorValue() {
        return getColor();
    }
}

package com.renvivel.perfectlib.ymk.template;

/**
 * The palette converter's name for a ColorInfo row: a color of a color set.
 */
public final class TemplateColor extends ItemUtils {

    public TemplateColor(String layerGuid, String category, String color, String intensity, String source,
                         String attributes, String maskGuid, String extra) {
        super(layerGuid, category, color, intensity, source, attributes, maskGuid, extra);
    }
}

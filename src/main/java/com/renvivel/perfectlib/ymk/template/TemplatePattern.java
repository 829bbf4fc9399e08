package com.renvivel.perfectlib.ymk.template;

/**
 * The color converter's name for a ColorInfo row: a color of a one-color set, whose color set
 * guid is the id a palette refers to.
 */
public final class TemplatePattern extends ItemUtils {

    public TemplatePattern(String layerGuid, String category, String color, String intensity, String source,
                           String attributes, String maskGuid, String extra) {
        super(layerGuid, category, color, intensity, source, attributes, maskGuid, extra);
    }

    public String getId() {
        return getLayerGuid();
    }
}

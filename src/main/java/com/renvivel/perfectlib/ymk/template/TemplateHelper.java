package com.renvivel.perfectlib.ymk.template;

/**
 * The template constants and parsers of InitHelper, with the lookups from a template's palettes
 * and patterns to the SKUs they came with.
 */
public final class TemplateHelper extends InitHelper {

    private TemplateHelper() {
    }

    /**
     * Like parseIntOr: blank or unparsable text gives defaultValue.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseIntOr(s, defaultValue);
    }

    /**
     * The guid of the first SKU a pattern came with, or "" when it has none.
     */
    public static String localizeName(String patternGuid) {
        return FeatureUtils.localizeName(patternGuid);
    }

    /**
     * The guid of the first SKU a palette came with, or "" when it has none.
     */
    public static String localizeAssetName(String paletteGuid) {
        return FeatureUtils.localizeAssetName(paletteGuid);
    }
}

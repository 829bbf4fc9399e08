package com.renvivel.perfectlib.ymk.template;

import makeup.pattern.MakeupData;

import java.util.Collections;
import java.util.List;

/**
 * TemplateResolver's queries with the loading of a palette's colors.
 */
public final class TemplateLoader extends TemplateResolver {

    private TemplateLoader() {
    }

    /**
     * Loads the palette's colors from its color set, keeps them on the palette and returns them
     * read-only.
     */
    public static List<MakeupData.ColorValue> convertPalette(MakeupData.Palette palette) {
        final List<MakeupData.ColorValue> colors = TemplateBundle.loadPaletteColors(palette.getColorSetGuid());
        palette.setColors(colors);
        return Collections.unmodifiableList(colors);
    }
}

/*
 * Lookup tables that turn the ordinal of a PluginPosition, Pipeline.ContourType or
 * Pipeline.BeautyFeature constant into a fixed case number starting at 1, so a switch can branch
 * on these ints regardless of declaration order. The static block fills each table once when the
 * class loads; any ordinal not listed keeps the default 0, which matches no case.
 */
package com.renvivel.perfectlib;

class EnumSwitchMaps {

    /**
     * Sized from values().length so every ordinal of the enum has a slot.
     */
    static final int[] $SwitchMap$com$renvivel$perfectlib$PluginPosition = new int[PluginPosition.values().length];
    static final int[] $SwitchMap$com$renvivel$perfectlib$Pipeline$ContourType;
    static final int[] $SwitchMap$com$renvivel$perfectlib$Pipeline$BeautyFeature;

    static {
        try {
            // Each assignment sits in its own try, so a constant missing at run time
            // (NoSuchFieldError) only leaves its slot at 0 while the other entries are still
            // filled.
            $SwitchMap$com$renvivel$perfectlib$PluginPosition[PluginPosition.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$renvivel$perfectlib$PluginPosition[PluginPosition.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Allocated here rather than at its declaration, but still before any write to it in this
        // block.
        $SwitchMap$com$renvivel$perfectlib$Pipeline$ContourType = new int[Pipeline.ContourType.values().length];

        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$ContourType[Pipeline.ContourType.HIGHLIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$ContourType[Pipeline.ContourType.CONTOUR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // Example: HIGHLIGHT_CONTOUR maps to 3 wherever its ordinal falls, so reordering
            // ContourType does not change which case it reaches.
            $SwitchMap$com$renvivel$perfectlib$Pipeline$ContourType[Pipeline.ContourType.HIGHLIGHT_CONTOUR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        $SwitchMap$com$renvivel$perfectlib$Pipeline$BeautyFeature = new int[Pipeline.BeautyFeature.values().length];

        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$BeautyFeature[Pipeline.BeautyFeature.SKIN_SMOOTHER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$BeautyFeature[Pipeline.BeautyFeature.FACE_RESHAPER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$BeautyFeature[Pipeline.BeautyFeature.EYE_ENLARGER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

    }
}

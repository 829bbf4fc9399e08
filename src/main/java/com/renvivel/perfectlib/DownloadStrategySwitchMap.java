/*
 * Fills, once at class initialization, two arrays indexed by enum ordinal that turn each listed
 * DownloadCacheStrategy and Pipeline.EffectType constant into a small case number, so switches can
 * branch on those numbers.
 */
package com.renvivel.perfectlib;

/**
 * Ordinal lookup tables for switches over {@link DownloadCacheStrategy} and {@link Pipeline.EffectType}.
 */
class DownloadStrategySwitchMap {
    /**
     * Sized by values().length so every ordinal is a valid index; slots for constants not set
     * below stay 0, which matches no case number.
     */
    static final int[] $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy = new int[DownloadCacheStrategy.values().length];
    /**
     * Assigned in the static block only after the strategy table is filled.
     */
    static final int[] $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType;

    static {
        // Each assignment has its own try, so if a constant is missing at run time
        // NoSuchFieldError leaves only that slot at 0 and the other slots still fill.
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.CACHE_FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.UPDATE_FIRST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$DownloadCacheStrategy[DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Case numbers run from 1 to 10 in the order listed: a lookup with HAIR_DYE.ordinal()
        // returns 2, and any EffectType constant not listed returns 0.
        $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType = new int[Pipeline.EffectType.values().length];
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.SKIN_TONER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.HAIR_DYE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.EYE_WEAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.HAIR_BAND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.NECKLACE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.EARRINGS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.HAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.FACE_CONTOUR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.EYE_SHADOW.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$Pipeline$EffectType[Pipeline.EffectType.LIP_LINER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}

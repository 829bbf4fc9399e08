/*
 * Filled once at class load, the array is indexed by RecommendationType ordinal and holds 1 for
 * HAIR_DYE and 0 in every other slot.
 */
package com.renvivel.perfectlib;

// Maps RecommendationType ordinals to switch case labels.
class RecommendationTypeSwitchMap {
    static final int[] $SwitchMap$com$renvivel$perfectlib$RecommendationType = new int[RecommendationType.values().length];

    static {
        try {
            $SwitchMap$com$renvivel$perfectlib$RecommendationType[RecommendationType.HAIR_DYE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    RecommendationTypeSwitchMap() {
    }
}

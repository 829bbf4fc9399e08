/*
 * Holds an int table indexed by SkuAvailability.Status ordinal, filled once when the class loads.
 * NOT_FOUND maps to 1, NOT_SUPPORT maps to 2, and every other status stays 0.
 */
package com.renvivel.perfectlib;

// Ordinal lookup table for switching over SkuAvailability.Status values.
class SkuStatusSwitchMap {
    static final int[] $SwitchMap$com$renvivel$perfectlib$ymk$database$ymk$sku$SkuAvailability$Status = new int[com.renvivel.perfectlib.ymk.database.ymk.sku.SkuAvailability.Status.values().length];

    static {
        // Each entry has its own try. If one constant is missing at run time, its NoSuchFieldError
        // is swallowed, that entry stays 0, and the other entry is still set.
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$database$ymk$sku$SkuAvailability$Status[com.renvivel.perfectlib.ymk.database.ymk.sku.SkuAvailability.Status.NOT_FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$renvivel$perfectlib$ymk$database$ymk$sku$SkuAvailability$Status[com.renvivel.perfectlib.ymk.database.ymk.sku.SkuAvailability.Status.NOT_SUPPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

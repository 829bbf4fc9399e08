/*
 * Callable that runs VtoPattern.PaletteMajor.loadSkus for one pattern when called and returns the
 * SKU list it gives back.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import java.util.concurrent.Callable;

final class PaletteMajorSkuCallable implements Callable {

    private final VtoPattern.PaletteMajor pattern;
    /**
     * Held by reference and filled during call by loadSkus, so the caller reads the added palette
     * guids from its own set afterwards; PaletteMajor.getPalettes passes a concurrent set here.
     */
    private final Set patternPaletteGuids;
    private final boolean mappingEnabled;

    private PaletteMajorSkuCallable(VtoPattern.PaletteMajor pattern, Set patternPaletteGuids, boolean mappingEnabled) {
        this.pattern = pattern;
        this.patternPaletteGuids = patternPaletteGuids;
        this.mappingEnabled = mappingEnabled;
    }

    public static Callable create(VtoPattern.PaletteMajor pattern, Set patternPaletteGuids, boolean mappingEnabled) {
        return new PaletteMajorSkuCallable(pattern, patternPaletteGuids, mappingEnabled);
    }

    @Override
    public Object call() {
        return VtoPattern.PaletteMajor.loadSkus(pattern, patternPaletteGuids, mappingEnabled);
    }
}

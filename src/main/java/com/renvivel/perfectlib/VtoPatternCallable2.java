package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Callable that defers VtoPattern.SubPalette.loadPaletteInfos for the captured sub-palette, flag and
 * map until call(). Each call evaluates it again.
 */
final class VtoPatternCallable2 implements Callable {
    private final boolean flag;
    private final VtoPattern.SubPalette subPalette;
    private final Map map;

    private VtoPatternCallable2(VtoPattern.SubPalette subPalette, boolean flag, Map map) {
        this.subPalette = subPalette;
        this.flag = flag;
        this.map = map;
    }

    public static Callable create(VtoPattern.SubPalette subPalette, boolean flag, Map map) {
        return new VtoPatternCallable2(subPalette, flag, map);
    }

    @Override
    public Object call() {
        return VtoPattern.SubPalette.loadPaletteInfos(this.subPalette, this.flag, this.map);
    }
}

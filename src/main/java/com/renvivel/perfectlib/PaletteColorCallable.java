/*
 * Callable that, when called, collects the colors of one sub-palette through
 * VtoPalette.SubPalette.collectColors, so the work can run off the caller's thread.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PaletteColorCallable implements Callable
{
    private final VtoPalette.SubPalette palette;

    private PaletteColorCallable(final VtoPalette.SubPalette subPalette)
    {
        this.palette = subPalette;
    }

    public static Callable create(final VtoPalette.SubPalette subPalette)
    {
        return new PaletteColorCallable(subPalette);
    }

    @Override
    public Object call() throws Exception
    {
        // The sub-palette is fixed at creation but read only when call runs.
        return VtoPalette.SubPalette.collectColors(palette);
    }

}

/*
 * Callable that defers VtoPalette.SinglePalette.resolve for the captured palette until call runs,
 * then returns that result to whoever invokes it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoPaletteCallable implements Callable {
  private final VtoPalette.SinglePalette palette;

  private VtoPaletteCallable(VtoPalette.SinglePalette singlePalette) {
    this.palette = singlePalette;
  }

  public static Callable create(VtoPalette.SinglePalette singlePalette) {
    return new VtoPaletteCallable(singlePalette);
  }

  @Override
  public Object call() {
    return VtoPalette.SinglePalette.resolve(this.palette);
  }
}

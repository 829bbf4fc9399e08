/*
 * A mapper bound to one SubPalette. Each SubItemInfo it receives is passed, with that palette, to
 * VtoPalette.SubPalette.resolveSubItem, and that call's result is returned.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ResultMapper2 implements ThrowingFunction {
   private final VtoPalette.SubPalette palette;

   private ResultMapper2(VtoPalette.SubPalette palette) {
      this.palette = palette;
   }

   public static ThrowingFunction create(VtoPalette.SubPalette palette) {
      return new ResultMapper2(palette);
   }

   @Override
   public Object map(Object arg) {
      final SubItemInfo info = (SubItemInfo) arg;
      return VtoPalette.SubPalette.resolveSubItem(palette, info);
   }
}

/*
 * A Filter that decides for each Sku by calling ContentPreloader.matchesSkuFilter with the
 * captured owner and id set. The set is held by reference, so entries added to it later change
 * which SKUs match.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.Filter;

final class SkuFilter implements Filter {
   private final ContentPreloader owner;
   private final HashSet idSet;

   private SkuFilter(ContentPreloader owner, HashSet idSet) {
      this.owner = owner;
      this.idSet = idSet;
   }

   public static Filter create(ContentPreloader owner, HashSet idSet) {
      return new SkuFilter(owner, idSet);
   }

   @Override
   public boolean matches(Object arg) {
      // A value that is not a Sku throws ClassCastException instead of being filtered out.
      final Sku sku = (Sku) arg;
      return ContentPreloader.matchesSkuFilter(owner, idSet, sku);
   }
}

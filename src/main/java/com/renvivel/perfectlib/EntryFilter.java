/*
 * A shared stateless Predicate that decides each Map.Entry through SkuHandler.access$15400.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import io.reactivex.functions.Predicate;

final class EntryFilter implements Predicate {
   private static final EntryFilter instance = new EntryFilter();

   private EntryFilter() {
   }

   public static Predicate getInstance() {
      return instance;
   }

   @Override
   public boolean test(Object entry) {
      // Input that is not a Map.Entry throws ClassCastException.
      return SkuHandler.access$15400((Map.Entry)entry);
   }
}

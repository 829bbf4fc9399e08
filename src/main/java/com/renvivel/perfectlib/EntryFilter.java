package com.renvivel.perfectlib;

import java.util.Map;

/**
 * A shared stateless predicate. Each element must be a Map.Entry, and SkuHandler.access$15400
 * makes the decision.
 */
final class EntryFilter implements Holder.Predicate {
   private static final EntryFilter instance = new EntryFilter();

   private EntryFilter() {
   }

   public static Holder.Predicate getInstance() {
      return instance;
   }

   @Override
   public boolean test(Object entry) {
      return SkuHandler.access$15400((Map.Entry)entry);
   }
}

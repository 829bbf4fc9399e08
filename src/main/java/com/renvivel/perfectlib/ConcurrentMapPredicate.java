package com.renvivel.perfectlib;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tests keys against a live ConcurrentHashMap, so the outcome follows concurrent changes to it.
 */
final class ConcurrentMapPredicate implements Holder.Predicate {
   private final ConcurrentHashMap map;

   private ConcurrentMapPredicate(ConcurrentHashMap map) {
      this.map = map;
   }

   public static Holder.Predicate create(ConcurrentHashMap map) {
      return new ConcurrentMapPredicate(map);
   }

   @Override
   public boolean matches(Object arg) {
      // An argument that is not a String fails here with ClassCastException.
      final String key = (String) arg;
      return ApplyEffectUtility.isPresent(map, key);
   }
}

/*
 * A Filter bound to one ConcurrentHashMap. matches casts each candidate to a String key and
 * returns whatever ApplyEffectUtility.isPresent reports for that map and key.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.ConcurrentHashMap;
import util.function.Filter;

final class ConcurrentMapPredicate implements Filter {
   /**
    * Only the reference is stored, so entries added or removed later change what later matches
    * calls see.
    */
   private final ConcurrentHashMap map;

   private ConcurrentMapPredicate(ConcurrentHashMap map) {
      this.map = map;
   }

   public static Filter create(ConcurrentHashMap map) {
      return new ConcurrentMapPredicate(map);
   }

   @Override
   public boolean matches(Object arg) {
      final String key = (String) arg;
      return ApplyEffectUtility.isPresent(map, key);
   }
}

package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Tests each entry against the map fixed at creation, which is held by reference.
 */
final class MapEntryPredicate implements Holder.Predicate {
   private final Map map;

   private MapEntryPredicate(Map map) {
      this.map = map;
   }

   public static Holder.Predicate create(Map map) {
      return new MapEntryPredicate(map);
   }

   @Override
   public boolean matches(Object arg) {
      final Map.Entry entry = (Map.Entry) arg;
      return HairCareSurvey.matchesEntry(map, entry);
   }
}

/*
 * A Filter bound to one Map. Each candidate is cast to a Map.Entry and judged by
 * HairCareSurvey.matchesEntry against that map.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.Filter;

final class MapEntryPredicate implements Filter {
   /**
    * Only the reference is kept, so later changes to the map affect later matches.
    */
   private final Map map;

   private MapEntryPredicate(Map map) {
      this.map = map;
   }

   public static Filter create(Map map) {
      return new MapEntryPredicate(map);
   }

   @Override
   public boolean matches(Object arg) {
      final Map.Entry entry = (Map.Entry) arg;
      return HairCareSurvey.matchesEntry(map, entry);
   }
}

/*
 * A shared mapper with no fields. It treats its input as a List of results and returns what
 * HairCareSurvey.buildHairCares builds from that list.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class HairCareListMapper implements ThrowingFunction {
   private static final HairCareListMapper INSTANCE = new HairCareListMapper();

   private HairCareListMapper() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object arg) {
      final List results = (List) arg;
      return HairCareSurvey.buildHairCares(results);
   }
}

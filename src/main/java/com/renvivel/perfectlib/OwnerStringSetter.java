/*
 * Stores each String it consumes into recommendationResult of the HairColorSurveyManager captured
 * at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class OwnerStringSetter implements IoConsumer {
   private final HairColorSurveyManager owner;

   private OwnerStringSetter(HairColorSurveyManager owner) {
      this.owner = owner;
   }

   public static IoConsumer create(HairColorSurveyManager owner) {
      return new OwnerStringSetter(owner);
   }

   @Override
   public void consume(Object value) {
      // Writes the field directly: a later value overwrites an earlier one, and a null is stored
      // as null.
      this.owner.recommendationResult = (String)value;
   }
}

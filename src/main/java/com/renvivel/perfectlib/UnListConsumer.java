/*
 * One instance is built when the class loads and handed out by getInstance. It has no fields, so
 * concurrent callers can share it.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

/**
 * Shared stateless consumer that passes a recommendation list to
 * HairColorSurveyManager.logMatchedGuids.
 */
final class UnListConsumer implements IoConsumer {
   private static final UnListConsumer INSTANCE = new UnListConsumer();

   private UnListConsumer() {
   }

   public static IoConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void consume(Object arg) {
      // The value must be a List; any other type throws ClassCastException before the log call.
      final List list = (List) arg;
      HairColorSurveyManager.logMatchedGuids(list);
   }
}

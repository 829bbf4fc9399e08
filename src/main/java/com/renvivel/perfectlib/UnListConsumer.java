package com.renvivel.perfectlib;

import java.util.List;

/**
 * Shared stateless consumer that passes a recommendation list to
 * HairColorSurveyManager.onRecommendations.
 */
final class UnListConsumer implements Functions.IoConsumer {
   private static final UnListConsumer INSTANCE = new UnListConsumer();

   private UnListConsumer() {
   }

   public static Functions.IoConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void consume(Object arg) {
      final List list = (List) arg;
      HairColorSurveyManager.onRecommendations(list);
   }
}

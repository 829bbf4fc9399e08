/*
 * Hands each error to HairCareSurvey.access$5000, together with the String captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SurveyErrorConsumer implements IoConsumer {
   private final String name;

   private SurveyErrorConsumer(String name) {
      this.name = name;
   }

   public static IoConsumer create(String name) {
      return new SurveyErrorConsumer(name);
   }

   @Override
   public void consume(Object error) {
      // Input that is not a Throwable throws ClassCastException before access$5000 is called.
      HairCareSurvey.access$5000(this.name, (Throwable)error);
   }
}

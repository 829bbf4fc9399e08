package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * A shared stateless consumer. Each value must be a String and is handed to
 * MakeupCamInternal.logDebug.
 */
final class StringConsumer implements IoConsumer {
   private static final StringConsumer instance = new StringConsumer();

   private StringConsumer() {
   }

   public static IoConsumer getInstance() {
      return instance;
   }

   /**
    * The survey bridge's form: each parsed survey result String goes to
    * the captured bridge, which completes the view's result and calls onSubmit.
    */
   public static IoConsumer create(HairCareSurveyBridge bridge) {
      return value -> HairCareSurveyBridge.onSubmitted(bridge, (String) value);
   }

   @Override
   public void consume(Object value) {
      MakeupCamInternal.logDebug((String)value);
   }
}

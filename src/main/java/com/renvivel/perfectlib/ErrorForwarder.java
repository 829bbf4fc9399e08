package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Routes pipeline errors to HairCareSurveyBridge.onSubmitFailed for the bridge captured at creation;
 * the input must be a Throwable.
 */
final class ErrorForwarder implements IoConsumer {
   private final HairCareSurveyBridge bridge;

   private ErrorForwarder(HairCareSurveyBridge hairCareSurveyBridge) {
      this.bridge = hairCareSurveyBridge;
   }

   public static IoConsumer create(HairCareSurveyBridge hairCareSurveyBridge) {
      return new ErrorForwarder(hairCareSurveyBridge);
   }

   @Override
   public void consume(Object object) {
      HairCareSurveyBridge.onSubmitFailed(this.bridge, (Throwable)object);
   }
}

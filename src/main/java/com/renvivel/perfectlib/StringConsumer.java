package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * A shared stateless consumer. Each value must be a String and is handed to
 * MakeupCamInternal.access$8900.
 */
final class StringConsumer implements IoConsumer {
   private static final StringConsumer instance = new StringConsumer();

   private StringConsumer() {
   }

   public static IoConsumer getInstance() {
      return instance;
   }

   @Override
   public void consume(Object value) {
      MakeupCamInternal.access$8900((String)value);
   }
}

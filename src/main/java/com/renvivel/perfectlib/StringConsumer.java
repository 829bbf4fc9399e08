package com.renvivel.perfectlib;

/**
 * A shared stateless consumer. Each value must be a String and is handed to
 * MakeupCamInternal.access$8900.
 */
final class StringConsumer implements Functions.IoConsumer {
   private static final StringConsumer instance = new StringConsumer();

   private StringConsumer() {
   }

   public static Functions.IoConsumer getInstance() {
      return instance;
   }

   @Override
   public void consume(Object value) {
      MakeupCamInternal.access$8900((String)value);
   }
}

package com.renvivel.perfectlib;

/**
 * Shared stateless consumer that logs an update-check flag; the Boolean is passed still boxed.
 */
final class BooleanConsumer2 implements Functions.IoConsumer {
   private static final BooleanConsumer2 INSTANCE = new BooleanConsumer2();

   private BooleanConsumer2() {
   }

   public static Functions.IoConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void consume(Object arg) {
      final Boolean flag = (Boolean) arg;
      ProductMaskHelper.logUpdateCheck(flag);
   }
}

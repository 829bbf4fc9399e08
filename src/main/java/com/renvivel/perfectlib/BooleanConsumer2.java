/*
 * A single shared IoConsumer with no fields. It casts each value to Boolean and passes it to
 * ProductMaskHelper.logNeedToUpdate.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class BooleanConsumer2 implements IoConsumer {
   /**
    * Built once when the class loads; getInstance returns this same object every time.
    */
   private static final BooleanConsumer2 INSTANCE = new BooleanConsumer2();

   private BooleanConsumer2() {
   }

   public static IoConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void consume(Object arg) {
      final Boolean flag = (Boolean) arg;
      ProductMaskHelper.logNeedToUpdate(flag);
   }
}

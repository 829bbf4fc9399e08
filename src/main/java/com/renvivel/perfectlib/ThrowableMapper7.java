/*
 * A shared mapper with no fields that turns each Throwable into whatever
 * ContentPreloader.mapFailure returns for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableMapper7 implements ThrowingFunction {
   private static final ThrowableMapper7 INSTANCE = new ThrowableMapper7();

   private ThrowableMapper7() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object arg) {
      final Throwable err = (Throwable) arg;
      return ContentPreloader.mapFailure(err);
   }
}

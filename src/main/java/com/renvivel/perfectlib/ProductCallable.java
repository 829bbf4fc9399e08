/*
 * A Callable that returns MakeupCamInternal.getCurrentInfo for the captured owner. The info is
 * read when call runs, not when the Callable is created.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ProductCallable implements Callable {
   private final MakeupCamInternal owner;

   private ProductCallable(MakeupCamInternal owner) {
      this.owner = owner;
   }

   public static Callable create(MakeupCamInternal owner) {
      return new ProductCallable(owner);
   }

   @Override
   public Object call() {
      return MakeupCamInternal.getCurrentInfo(owner);
   }
}

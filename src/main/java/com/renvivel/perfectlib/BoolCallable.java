package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Binds a MakeupCamInternal and a flag so that the work in setMakeupEnabled runs only when call is
 * invoked.
 */
final class BoolCallable implements Callable {
   private final MakeupCamInternal target;
   private final boolean flag;

   private BoolCallable(MakeupCamInternal target, boolean flag) {
      this.target = target;
      this.flag = flag;
   }

   public static Callable create(MakeupCamInternal target, boolean flag) {
      return new BoolCallable(target, flag);
   }

   @Override
   public Object call() {
      return MakeupCamInternal.setMakeupEnabled(this.target, this.flag);
   }
}

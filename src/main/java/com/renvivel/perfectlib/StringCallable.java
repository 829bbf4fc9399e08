/*
 * Holds a wrapped Callable and a String key and calls ApplyRecorder.access$5900 with them only
 * when call runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringCallable implements Callable {
   private final Callable callable;
   private final String key;

   private StringCallable(Callable callable, String key) {
      this.callable = callable;
      this.key = key;
   }

   public static Callable create(Callable callable, String key) {
      return new StringCallable(callable, key);
   }

   @Override
   public Object call() {
      // The wrapped Callable is passed along, not invoked here; whether it runs is up to
      // access$5900.
      return ApplyRecorder.access$5900(this.callable, this.key);
   }
}

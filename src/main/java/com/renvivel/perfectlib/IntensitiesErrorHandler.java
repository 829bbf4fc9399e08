/*
 * Error consumer that reports each Throwable through PhotoMakeupInternal.reportIntensitiesError,
 * together with the intensities callback captured at creation. An input that is not a Throwable
 * fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class IntensitiesErrorHandler implements IoConsumer {
   private final PhotoMakeup.IntensitiesCallback callback;

   private IntensitiesErrorHandler(PhotoMakeup.IntensitiesCallback intensitiesCallback) {
      this.callback = intensitiesCallback;
   }

   public static IoConsumer create(PhotoMakeup.IntensitiesCallback intensitiesCallback) {
      return new IntensitiesErrorHandler(intensitiesCallback);
   }

   @Override
   public void consume(Object object) {
      PhotoMakeupInternal.reportIntensitiesError(this.callback, (Throwable)object);
   }
}

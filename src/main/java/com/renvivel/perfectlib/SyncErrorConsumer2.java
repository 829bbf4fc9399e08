/*
 * The error step of a server sync. Each value is cast to Throwable and reported, with the captured
 * SyncServerCallback, through TagHandler.notifySyncFailure.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SyncErrorConsumer2 implements IoConsumer {
   private final TagHandler.SyncServerCallback callback;

   private SyncErrorConsumer2(TagHandler.SyncServerCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(TagHandler.SyncServerCallback callback) {
      return new SyncErrorConsumer2(callback);
   }

   @Override
   public void consume(Object arg) {
      // A value that is not a Throwable throws ClassCastException here, and the failure is then
      // not reported.
      final Throwable err = (Throwable) arg;
      TagHandler.notifySyncFailure(callback, err);
   }
}

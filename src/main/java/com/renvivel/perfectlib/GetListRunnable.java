/*
 * A Runnable whose run calls LookHandler.runGetList with the callback captured at creation, so the
 * fetch happens on whichever thread runs it.
 */
package com.renvivel.perfectlib;

final class GetListRunnable implements Runnable {
   private final LookHandler.GetListCallback callback;

   private GetListRunnable(LookHandler.GetListCallback callback) {
      this.callback = callback;
   }

   public static Runnable create(LookHandler.GetListCallback callback) {
      return new GetListRunnable(callback);
   }

   @Override
   public void run() {
      LookHandler.runGetList(callback);
   }
}

/*
 * A Runnable that calls onReleased on the captured ReleaseCallback when run, so the release notice
 * arrives on whichever thread runs it.
 */
package com.renvivel.perfectlib;

final class ReleasedRunnable implements Runnable {
   private final PerfectLib.ReleaseCallback callback;

   private ReleasedRunnable(PerfectLib.ReleaseCallback callback) {
      this.callback = callback;
   }

   public static Runnable create(PerfectLib.ReleaseCallback callback) {
      return new ReleasedRunnable(callback);
   }

   @Override
   public void run() {
      callback.onReleased();
   }
}

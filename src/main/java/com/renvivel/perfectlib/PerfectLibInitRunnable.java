/*
 * A shared stateless Runnable whose run calls PerfectLib.releaseModules.
 */
package com.renvivel.perfectlib;

final class PerfectLibInitRunnable implements Runnable {
   private static final PerfectLibInitRunnable instance = new PerfectLibInitRunnable();

   private PerfectLibInitRunnable() {
   }

   public static Runnable getInstance() {
      return instance;
   }

   @Override
   public void run() {
      // Each run calls releaseModules again, and this class keeps no flag for earlier runs.
      PerfectLib.releaseModules();
   }
}

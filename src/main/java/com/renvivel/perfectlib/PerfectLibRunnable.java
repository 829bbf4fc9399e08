/*
 * Stateless Runnable singleton whose run only calls PerfectLib.clearTemplateSetting, so it can be
 * handed to an executor.
 */
package com.renvivel.perfectlib;

final class PerfectLibRunnable implements Runnable {
  private static final PerfectLibRunnable INSTANCE = new PerfectLibRunnable();
  
  private PerfectLibRunnable() {
  }
  
  public static Runnable getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void run() {
    PerfectLib.clearTemplateSetting();
  }
}

/*
 * Runnable that calls release on the captured LookHandler. Creating it does nothing until run is
 * invoked.
 */
package com.renvivel.perfectlib;

final class LookRefreshTask implements Runnable {
  private final LookHandler handler;

  private LookRefreshTask(LookHandler lookHandler) {
    this.handler = lookHandler;
  }

  public static Runnable create(LookHandler lookHandler) {
    return new LookRefreshTask(lookHandler);
  }

  @Override
  public void run() {
    this.handler.release();
  }
}

/*
 * Runnable that passes its stored VtoObject callback to VtoDetailProvider.reportNoPalettes when
 * run, capturing nothing else.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable implements Runnable {
  private final VtoObject.Callback callback;

  public static Runnable of(VtoObject.Callback callback) {
    return new VtoCallbackRunnable(callback);
  }

  private VtoCallbackRunnable(VtoObject.Callback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    VtoDetailProvider.reportNoPalettes(callback);
  }
}

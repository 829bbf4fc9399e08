/*
 * Runnable that, when run, calls VtoDetailProvider.reportNoPatterns with the VtoObject.Callback
 * captured at create and does nothing else.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable2 implements Runnable {
  private final VtoObject.Callback callback;
  
  private VtoCallbackRunnable2(VtoObject.Callback callback) {
    this.callback = callback;
  }
  
  public static Runnable create(VtoObject.Callback callback) {
    return new VtoCallbackRunnable2(callback);
  }
  
  @Override
  public void run() {
    VtoDetailProvider.reportNoPatterns(callback);
  }
}

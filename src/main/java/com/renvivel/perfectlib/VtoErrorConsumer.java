/*
 * RxJava error Consumer that hands each Throwable, with the VtoObject.Callback captured at create,
 * to VtoPattern.PaletteMajor.handleError; it uses the same callback type as VtoCallbackRunnable2.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoErrorConsumer implements Consumer {
  private final VtoObject.Callback callback;
  
  private VtoErrorConsumer(VtoObject.Callback callback) {
    this.callback = callback;
  }
  
  public static Consumer create(VtoObject.Callback callback) {
    return new VtoErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    VtoPattern.PaletteMajor.handleError(callback, (Throwable)throwable);
  }
}

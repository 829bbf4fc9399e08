/*
 * RxJava error Consumer that routes each Throwable to MakeupCamInternal.onGetEffectIdsFailed,
 * together with the MakeupCam.EffectIdCallback captured at create; a non-Throwable input throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class EffectIdErrorConsumer implements Consumer {
  private final MakeupCam.EffectIdCallback callback;
  
  private EffectIdErrorConsumer(MakeupCam.EffectIdCallback callback) {
    this.callback = callback;
  }
  
  public static Consumer create(MakeupCam.EffectIdCallback callback) {
    return new EffectIdErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    MakeupCamInternal.onGetEffectIdsFailed(callback, (Throwable)throwable);
  }
}

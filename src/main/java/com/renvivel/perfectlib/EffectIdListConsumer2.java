/*
 * RxJava Consumer that takes each emitted List of effect ids and passes it, with the
 * MakeupCam.EffectIdCallback captured at create, to MakeupCamInternal.notifyEffectIds;
 * EffectIdErrorConsumer handles errors for the same callback type.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class EffectIdListConsumer2 implements Consumer {
  private final MakeupCam.EffectIdCallback callback;
  
  private EffectIdListConsumer2(MakeupCam.EffectIdCallback callback) {
    this.callback = callback;
  }
  
  public static Consumer create(MakeupCam.EffectIdCallback callback) {
    return new EffectIdListConsumer2(callback);
  }
  
  @Override
  public void accept(Object effectIds) {
    MakeupCamInternal.notifyEffectIds(callback, (List)effectIds);
  }
}

package com.renvivel.perfectlib;

final class EffectIdErrorConsumer implements Functions.IoConsumer {
  private final MakeupCam.EffectIdCallback callback;
  
  private EffectIdErrorConsumer(MakeupCam.EffectIdCallback callback) {
    this.callback = callback;
  }
  
  public static Functions.IoConsumer create(MakeupCam.EffectIdCallback callback) {
    return new EffectIdErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    // A non-Throwable input throws ClassCastException before the captured callback is used.
    MakeupCamInternal.access$5200(callback, (Throwable)throwable);
  }
}

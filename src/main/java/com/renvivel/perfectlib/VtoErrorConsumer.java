package com.renvivel.perfectlib;

final class VtoErrorConsumer implements Functions.IoConsumer {
  private final VtoObject.Callback callback;
  
  private VtoErrorConsumer(VtoObject.Callback callback) {
    this.callback = callback;
  }
  
  public static Functions.IoConsumer create(VtoObject.Callback callback) {
    return new VtoErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    // Input must be a Throwable or null; anything else throws ClassCastException before the
    // captured callback is used.
    VtoPattern.PaletteMajor.access$4000(callback, (Throwable)throwable);
  }
}

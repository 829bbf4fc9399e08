package com.renvivel.perfectlib;

/**
 * Adapts a failure into SkuHandler.onSkuSetListError; the consumed object must be a Throwable or
 * the cast fails.
 */
final class SkuSetListErrorHandler implements Functions.IoConsumer {
  private final SkuHandler.GetSkuSetListCallback callback;

  private SkuSetListErrorHandler(SkuHandler.GetSkuSetListCallback callback) {
    this.callback = callback;
  }

  public static Functions.IoConsumer create(SkuHandler.GetSkuSetListCallback callback) {
    return new SkuSetListErrorHandler(callback);
  }

  @Override
  public void consume(Object object) {
    SkuHandler.onSkuSetListError(callback, (Throwable)object);
  }
}

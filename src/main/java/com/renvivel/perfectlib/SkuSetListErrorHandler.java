/*
 * Error consumer that reports each Throwable through SkuHandler.onSkuSetListError, together with
 * the SKU-set-list callback captured at creation. A non-Throwable input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuSetListErrorHandler implements IoConsumer {
  private final SkuHandler.GetSkuSetListCallback callback;

  private SkuSetListErrorHandler(SkuHandler.GetSkuSetListCallback callback) {
    this.callback = callback;
  }

  public static IoConsumer create(SkuHandler.GetSkuSetListCallback callback) {
    return new SkuSetListErrorHandler(callback);
  }

  @Override
  public void consume(Object object) {
    SkuHandler.onSkuSetListError(callback, (Throwable)object);
  }
}

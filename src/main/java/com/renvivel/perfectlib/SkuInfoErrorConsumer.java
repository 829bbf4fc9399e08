/*
 * RxJava error Consumer that passes each Throwable, together with the
 * SkuHandler.GetSkuInfosWithGuidsCallback captured at create, to SkuHandler.access$3800; a
 * non-Throwable input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class SkuInfoErrorConsumer implements Consumer {
  private final SkuHandler.GetSkuInfosWithGuidsCallback callback;
  
  private SkuInfoErrorConsumer(SkuHandler.GetSkuInfosWithGuidsCallback callback) {
    this.callback = callback;
  }
  
  public static Consumer create(SkuHandler.GetSkuInfosWithGuidsCallback callback) {
    return new SkuInfoErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    SkuHandler.access$3800(callback, (Throwable)throwable);
  }
}

/*
 * Delivers a list of SKU infos to the caller's callback by casting the value to a raw List and
 * passing both to SkuHandler.notifySkuInfos.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SkuInfosConsumer implements IoConsumer {
  private final SkuHandler.GetSkuInfosWithGuidsCallback callback;

  public static IoConsumer of(SkuHandler.GetSkuInfosWithGuidsCallback callback) {
    return new SkuInfosConsumer(callback);
  }

  private SkuInfosConsumer(SkuHandler.GetSkuInfosWithGuidsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void consume(Object products) {
    SkuHandler.notifySkuInfos(callback, (List) products);
  }
}

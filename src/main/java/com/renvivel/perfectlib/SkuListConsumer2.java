/*
 * Stateless RxJava Consumer singleton that hands each emitted List of SKUs to
 * SkuHandler.access$7100; it holds no state, so one instance is shared.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class SkuListConsumer2 implements Consumer {
  private static final SkuListConsumer2 INSTANCE = new SkuListConsumer2();
  
  private SkuListConsumer2() {
  }
  
  public static Consumer getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void accept(Object skus) {
    SkuHandler.access$7100((List)skus);
  }
}

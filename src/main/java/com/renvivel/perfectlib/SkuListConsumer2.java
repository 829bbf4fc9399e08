package com.renvivel.perfectlib;

import java.util.List;

final class SkuListConsumer2 implements Functions.IoConsumer {
  private static final SkuListConsumer2 INSTANCE = new SkuListConsumer2();
  
  private SkuListConsumer2() {
  }
  
  public static Functions.IoConsumer getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void accept(Object skus) {
    // The raw List cast checks only the container, not the element types.
    SkuHandler.access$7100((List)skus);
  }
}

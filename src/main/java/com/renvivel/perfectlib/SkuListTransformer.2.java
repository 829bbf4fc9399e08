/*
 * Stateless shared mapper that passes each received List to SkuHandler.transformSkus and returns
 * its result. get always returns the same instance.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuListTransformer implements ThrowingFunction {
  private static final SkuListTransformer INSTANCE = new SkuListTransformer();

  private SkuListTransformer() {}

  public static ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return SkuHandler.transformSkus((List)object);
  }
}

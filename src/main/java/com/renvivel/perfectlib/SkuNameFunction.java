/*
 * Stateless shared function that casts a path value to String and returns
 * SkuHandler.extractSkuName of it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class SkuNameFunction implements ThrowingFunction {
  private static final SkuNameFunction INSTANCE = new SkuNameFunction();

  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private SkuNameFunction() {
  }

  @Override
  public Object map(Object path) {
    return SkuHandler.extractSkuName((String) path);
  }
}

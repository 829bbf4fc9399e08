/*
 * Stateless shared function that casts each value to Catalog.SkuInfo2 and converts it with
 * PhotoMakeupInternal.toSkuSetInfo; any other type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ProductResponseFunction implements ThrowingFunction {
  private static final ProductResponseFunction INSTANCE = new ProductResponseFunction();

  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private ProductResponseFunction() {
  }

  @Override
  public Object map(Object product) {
    return PhotoMakeupInternal.toSkuSetInfo((Catalog.SkuInfo2) product);
  }
}

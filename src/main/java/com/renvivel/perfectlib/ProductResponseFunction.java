package com.renvivel.perfectlib;

final class ProductResponseFunction implements Lambdas.ThrowingFunction {
  private static final ProductResponseFunction INSTANCE = new ProductResponseFunction();

  public static Lambdas.ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private ProductResponseFunction() {
  }

  /**
   * Holds no state, so one shared instance serves all callers. The input must be a
   * Catalog.SkuInfo2.
   */
  @Override
  public Object map(Object product) {
    return PhotoMakeupInternal.toSkuSetInfo((Catalog.SkuInfo2) product);
  }
}

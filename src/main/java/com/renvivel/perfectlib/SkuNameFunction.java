package com.renvivel.perfectlib;

final class SkuNameFunction implements Lambdas.ThrowingFunction {
  private static final SkuNameFunction INSTANCE = new SkuNameFunction();

  public static Lambdas.ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private SkuNameFunction() {
  }

  @Override
  public Object map(Object path) {
    return SkuHandler.extractSkuName((String) path);
  }
}

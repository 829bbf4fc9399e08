package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

final class ResultFunction implements Lambdas.ThrowingFunction {
  private static final ResultFunction INSTANCE = new ResultFunction();

  public static Lambdas.ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private ResultFunction() {
  }

  @Override
  public Object map(Object setting) {
    Object result = ApplyEffectUtility.extractResult((SkuTreeResponse.SkuSetInfo) setting);
    return result;
  }
}

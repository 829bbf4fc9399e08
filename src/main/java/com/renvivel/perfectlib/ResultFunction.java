/*
 * Stateless shared function that casts each value to SkuTreeResponse.SkuSetInfo and returns
 * ApplyEffectUtility.extractResult for it; because it keeps no fields, one instance serves every
 * caller.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class ResultFunction implements ThrowingFunction {
  private static final ResultFunction INSTANCE = new ResultFunction();

  public static ThrowingFunction getInstance() {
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

/*
 * Stateless RxJava Function singleton that converts each SkuTreeResponse.SkuItem by calling
 * ApplyEffectUtility.access$9100 and returns that value; inputs of any other type throw
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import io.reactivex.functions.Function;

final class NetworkResponseMapper implements Function {
  private static final NetworkResponseMapper INSTANCE = new NetworkResponseMapper();
  
  private NetworkResponseMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object skuItem) {
    return ApplyEffectUtility.access$9100((SkuTreeResponse.SkuItem)skuItem);
  }
}

/*
 * Stateless Guava Function singleton that converts each SkuItemRow by calling
 * ApplyEffectUtility.access$8900, for places that expect a com.google.common.base.Function rather
 * than an RxJava one.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.google.common.base.Function;

final class SkuMapper2 implements Function {
  private static final SkuMapper2 INSTANCE = new SkuMapper2();
  
  private SkuMapper2() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object skuItemRow) {
    return ApplyEffectUtility.access$8900((SkuItemRow)skuItemRow);
  }
}

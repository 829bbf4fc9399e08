/*
 * Stateless shared function that converts each Sku.SkuItemData into the value returned by
 * SkuDataForProtocol.createSkuInfo.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.google.common.base.Function;

final class SkuInfoMapper implements Function {
 private static final SkuInfoMapper INSTANCE = new SkuInfoMapper();

 private SkuInfoMapper() {}

 /**
  * getInstance and get are interchangeable; both return the single shared instance.
  */
 public static Function getInstance() {
   return INSTANCE;
 }

 public static Function get() {
   return INSTANCE;
 }

 @Override
 public Object apply(Object object) {
   return SkuDataForProtocol.createSkuInfo((Sku.SkuItemData)object);
 }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

/**
 * Stateless shared mapper turning each Sku.SkuItemData into its protocol SKU info.
 */
final class SkuInfoMapper implements Holder.Mapper {
 private static final SkuInfoMapper INSTANCE = new SkuInfoMapper();

 private SkuInfoMapper() {}

 public static Holder.Mapper get() {
   return INSTANCE;
 }

 @Override
 public Object apply(Object object) {
   return SkuDataForProtocol.createSkuInfo((Sku.SkuItemData)object);
 }
}

/*
 * Mapping step that calls SkuHandler.mapSkusToInfos with the SKU list captured at creation and the
 * incoming Map. The list is held by reference, not copied.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.ThrowingFunction;

final class SkuMapTransformer implements ThrowingFunction {
  private final List skus;

  private SkuMapTransformer(List list) {
    this.skus = list;
  }

  public static ThrowingFunction create(List list) {
    return new SkuMapTransformer(list);
  }

  @Override
  public Object map(Object object) {
    return SkuHandler.mapSkusToInfos(this.skus, (Map)object);
  }
}

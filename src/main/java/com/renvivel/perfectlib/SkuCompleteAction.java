/*
 * Action that passes the Sku captured at creation to ProductFilter.markComplete when perform runs.
 * Nothing happens at construction.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.IoJsonAction;

final class SkuCompleteAction implements IoJsonAction {
  private final Sku sku;

  private SkuCompleteAction(Sku sku) {
    this.sku = sku;
  }

  public static IoJsonAction create(Sku sku) {
    return new SkuCompleteAction(sku);
  }

  @Override
  public void perform() {
    ProductFilter.markComplete(this.sku);
  }
}

/*
 * Maps each Sku by casting the value and passing it, with the ContentPreloader captured at
 * creation, to ContentPreloader.processSku, returning whatever that gives.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;

final class SkuFunction implements ThrowingFunction {
  private final ContentPreloader helper;

  public static ThrowingFunction of(ContentPreloader helper) {
    return new SkuFunction(helper);
  }

  private SkuFunction(ContentPreloader helper) {
    this.helper = helper;
  }

  @Override
  public Object map(Object sku) {
    Object result = ContentPreloader.processSku(helper, (Sku) sku);
    return result;
  }
}

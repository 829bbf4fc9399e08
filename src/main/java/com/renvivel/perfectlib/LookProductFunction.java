/*
 * Maps each look item of a look list response by casting it to LookListResponse.LookItem and
 * passing it, with the stored LookHandler, to LookHandler.queryLookItem.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse;
import util.function.ThrowingFunction;

final class LookProductFunction implements ThrowingFunction {
  private final LookHandler helper;

  public static ThrowingFunction of(LookHandler helper) {
    return new LookProductFunction(helper);
  }

  private LookProductFunction(LookHandler helper) {
    this.helper = helper;
  }

  @Override
  public Object map(Object item) {
    Object result = LookHandler.queryLookItem(helper, (LookListResponse.LookItem) item);
    return result;
  }
}

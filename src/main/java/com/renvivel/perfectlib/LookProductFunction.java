package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse;

final class LookProductFunction implements Lambdas.ThrowingFunction {
  private final LookHandler helper;

  public static Lambdas.ThrowingFunction of(LookHandler helper) {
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

/*
 * IoJsonAction whose perform calls onCleared on the SkuHandler.ClearCallback captured by create,
 * so a finished clear step can signal its caller.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearCompletion implements IoJsonAction {
  private final SkuHandler.ClearCallback callback;
  
  private ClearCompletion(SkuHandler.ClearCallback callback) {
    this.callback = callback;
  }
  
  public static IoJsonAction create(SkuHandler.ClearCallback callback) {
    return new ClearCompletion(callback);
  }
  
  @Override
  public void perform() {
    callback.onCleared();
  }
}

/*
 * IoJsonAction that reports completion when performed, by calling onComplete on the
 * SkuHandler.DeleteSkusCallback captured at create; it passes no result or error.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class DeleteSkusCompletion implements IoJsonAction {
  private final SkuHandler.DeleteSkusCallback callback;
  
  private DeleteSkusCompletion(SkuHandler.DeleteSkusCallback callback) {
    this.callback = callback;
  }
  
  public static IoJsonAction create(SkuHandler.DeleteSkusCallback callback) {
    return new DeleteSkusCompletion(callback);
  }
  
  @Override
  public void perform() {
    callback.onComplete();
  }
}

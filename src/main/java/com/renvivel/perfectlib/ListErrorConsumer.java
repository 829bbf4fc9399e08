/*
 * Forwards a list request's error to its callback: the value is cast to Throwable and passed, with
 * the stored callback, to LookHandler.notifyListError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ListErrorConsumer implements IoConsumer {
  private final LookHandler.GetListCallback callback;

  public static IoConsumer of(LookHandler.GetListCallback callback) {
    return new ListErrorConsumer(callback);
  }

  private ListErrorConsumer(LookHandler.GetListCallback callback) {
    this.callback = callback;
  }

  @Override
  public void consume(Object error) {
    LookHandler.notifyListError(callback, (Throwable) error);
  }
}

package com.renvivel.perfectlib;

final class ListErrorConsumer implements Lambdas.IoConsumer {
  private final LookHandler.GetListCallback callback;

  public static Lambdas.IoConsumer of(LookHandler.GetListCallback callback) {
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

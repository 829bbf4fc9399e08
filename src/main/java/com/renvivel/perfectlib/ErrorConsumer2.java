package com.renvivel.perfectlib;

final class ErrorConsumer2 implements Lambdas.IoConsumer {
  private final String key;

  public static Lambdas.IoConsumer of(String key) {
    return new ErrorConsumer2(key);
  }

  private ErrorConsumer2(String key) {
    this.key = key;
  }

  @Override
  public void consume(Object error) {
    ApplyEffectUtility.ErrorHandler.reportLookError(key, (Throwable) error);
  }
}

package com.renvivel.perfectlib;

final class ThrowableConsumer implements Lambdas.IoConsumer {
  private static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

  public static Lambdas.IoConsumer getInstance() {
    return INSTANCE;
  }

  private ThrowableConsumer() {
  }

  @Override
  public void consume(Object error) {
    SkuHandler.reportSkuError((Throwable) error);
  }
}

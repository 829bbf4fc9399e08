/*
 * Stateless shared consumer that casts each error to Throwable and reports it through
 * SkuHandler.reportSkuError, with no callback involved.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ThrowableConsumer implements IoConsumer {
  private static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

  public static IoConsumer getInstance() {
    return INSTANCE;
  }

  private ThrowableConsumer() {
  }

  @Override
  public void consume(Object error) {
    SkuHandler.reportSkuError((Throwable) error);
  }
}

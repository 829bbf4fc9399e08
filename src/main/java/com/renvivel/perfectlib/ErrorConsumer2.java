/*
 * Reports a look error for a fixed key by casting the value to Throwable and passing both to
 * ApplyEffectUtility.ErrorHandler.reportLookError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorConsumer2 implements IoConsumer {
  private final String key;

  public static IoConsumer of(String key) {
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

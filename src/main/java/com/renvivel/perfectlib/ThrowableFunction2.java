/*
 * Maps an error for a fixed key: the value is cast to Throwable and whatever
 * ContentPreloader.recordPreloadError returns becomes the output.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableFunction2 implements ThrowingFunction {
  private final String key;

  public static ThrowingFunction of(String key) {
    return new ThrowableFunction2(key);
  }

  private ThrowableFunction2(String key) {
    this.key = key;
  }

  @Override
  public Object map(Object error) {
    Object result = ContentPreloader.recordPreloadError(key, (Throwable) error);
    return result;
  }
}

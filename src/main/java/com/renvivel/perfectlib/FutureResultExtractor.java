package com.renvivel.perfectlib;

import java.util.concurrent.Future;
import app.concurrent.FutureUtils;
import util.function.ThrowingFunction;

/**
 * Stateless shared mapper that unwraps a Future into its value through
 * FutureUtils.getUnchecked.
 */
final class FutureResultExtractor implements ThrowingFunction {
  private static final FutureResultExtractor INSTANCE = new FutureResultExtractor();

  private FutureResultExtractor() {}

  public static ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return FutureUtils.getUnchecked((Future)object);
  }
}

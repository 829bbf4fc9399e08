package com.renvivel.perfectlib;

import java.util.concurrent.Future;

/**
 * Stateless shared mapper that unwraps a Future into its value through
 * Async.FutureUtils.getUnchecked.
 */
final class FutureResultExtractor implements Functions.ThrowingFunction {
  private static final FutureResultExtractor INSTANCE = new FutureResultExtractor();

  private FutureResultExtractor() {}

  public static Functions.ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return Async.FutureUtils.getUnchecked((Future)object);
  }
}

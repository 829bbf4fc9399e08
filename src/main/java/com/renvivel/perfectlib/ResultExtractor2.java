/*
 * Stateless RxJava Function singleton that unwraps a Guava Optional with get, which throws
 * IllegalStateException when the Optional is absent.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import io.reactivex.functions.Function;

final class ResultExtractor2 implements Function {
  private static final ResultExtractor2 INSTANCE = new ResultExtractor2();
  
  private ResultExtractor2() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object optional) {
    return ((Optional)optional).get();
  }
}

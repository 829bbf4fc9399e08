/*
 * Stateless RxJava Function singleton that maps each NetworkTasks.Pair2.Entry to the value its
 * getFile method returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ValueExtractor implements Function {
  private static final ValueExtractor INSTANCE = new ValueExtractor();
  
  private ValueExtractor() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object entry) {
    return ((NetworkTasks.Pair2.Entry)entry).getFile();
  }
}

package com.renvivel.perfectlib;

final class ValueExtractor implements Functions.ThrowingFunction {
  private static final ValueExtractor INSTANCE = new ValueExtractor();
  
  private ValueExtractor() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object entry) {
    // getFile is called directly, so a null entry throws NullPointerException here.
    return ((NetworkTasks.Pair2.Entry)entry).getFile();
  }
}

package com.renvivel.perfectlib;

final class ResultExtractor2 implements Functions.ThrowingFunction {
  private static final ResultExtractor2 INSTANCE = new ResultExtractor2();
  
  private ResultExtractor2() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object optional) {
    // get is called directly, so a null argument throws NullPointerException.
    return ((Holder.Optional)optional).get();
  }
}

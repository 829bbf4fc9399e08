package com.renvivel.perfectlib;

final class ReadyPredicate implements Lambdas.Filter {
  private static final ReadyPredicate INSTANCE = new ReadyPredicate();

  public static Lambdas.Filter getInstance() {
    return INSTANCE;
  }

  private ReadyPredicate() {
  }

  @Override
  public boolean matches(Object value) {
    boolean result = ((Holder.Maybe) value).isPresent();
    return result;
  }
}

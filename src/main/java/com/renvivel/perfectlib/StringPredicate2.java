package com.renvivel.perfectlib;

final class StringPredicate2 implements Lambdas.Filter {
  private final ContentPreloader helper;

  public static Lambdas.Filter of(ContentPreloader helper) {
    return new StringPredicate2(helper);
  }

  private StringPredicate2(ContentPreloader helper) {
    this.helper = helper;
  }

  @Override
  public boolean matches(Object value) {
    boolean result = ContentPreloader.isDownloaded(helper, (String) value);
    return result;
  }
}

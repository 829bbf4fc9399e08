/*
 * Filter that keeps only strings ContentPreloader.isDownloaded accepts for the stored helper; each
 * value is cast to String first.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class StringPredicate2 implements Filter {
  private final ContentPreloader helper;

  public static Filter of(ContentPreloader helper) {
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

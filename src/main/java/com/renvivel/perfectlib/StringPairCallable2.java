/*
 * Resolves one key and value mapping synchronously: call blocks on
 * ProductMappingUtility.resolveMappingSingle until the Single yields, and an error from the Single
 * is rethrown from call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringPairCallable2 implements Callable {
  private final String key;
  private final String value;

  public static Callable of(String key, String value) {
    return new StringPairCallable2(key, value);
  }

  private StringPairCallable2(String key, String value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Object call() {
    return ProductMappingUtility.resolveMappingSingle(key, value).blockingGet();
  }
}

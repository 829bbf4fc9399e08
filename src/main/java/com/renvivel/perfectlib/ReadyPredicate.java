/*
 * Stateless shared filter that passes only Guava Optionals holding a value; absent ones are
 * dropped, and a null input throws NullPointerException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import util.function.Filter;

final class ReadyPredicate implements Filter {
  private static final ReadyPredicate INSTANCE = new ReadyPredicate();

  public static Filter getInstance() {
    return INSTANCE;
  }

  private ReadyPredicate() {
  }

  @Override
  public boolean matches(Object value) {
    return ((Optional) value).isPresent();
  }
}

/*
 * Stateless shared mapper that passes each List to VtoPattern.SubPalette.pairSkusWithPatterns and
 * returns its result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class VtoPatternListMapper implements ThrowingFunction {
  private static final VtoPatternListMapper INSTANCE = new VtoPatternListMapper();

  private VtoPatternListMapper() {}

  /**
   * getInstance and get are interchangeable; both return the single shared instance.
   */
  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  public static ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return VtoPattern.SubPalette.pairSkusWithPatterns((List)object);
  }
}

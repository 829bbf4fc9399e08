package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless shared mapper; the input must be a List, or the cast throws.
 */
final class VtoPatternListMapper implements Functions.ThrowingFunction {
  private static final VtoPatternListMapper INSTANCE = new VtoPatternListMapper();

  private VtoPatternListMapper() {}

  public static Functions.ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return VtoPattern.SubPalette.pairSkusWithPatterns((List)object);
  }
}

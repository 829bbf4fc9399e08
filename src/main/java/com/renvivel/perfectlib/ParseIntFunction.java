/*
 * Stateless shared function that parses a decimal String to an Integer; null, empty or non-numeric
 * text makes Integer.parseInt throw NumberFormatException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ParseIntFunction implements ThrowingFunction {
  private static final ParseIntFunction INSTANCE = new ParseIntFunction();

  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private ParseIntFunction() {
  }

  @Override
  public Object map(Object text) {
    return Integer.parseInt((String) text);
  }
}

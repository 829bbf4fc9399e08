/*
 * Stateless shared function that casts its JSON input to String and returns
 * ApplyEffectUtility.findFirstSkuSetPattern of it; since it keeps no fields, one instance serves
 * every stream.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ParseStringFunction implements ThrowingFunction {
  private static final ParseStringFunction INSTANCE = new ParseStringFunction();

  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private ParseStringFunction() {
  }

  @Override
  public Object map(Object json) {
    Object result = ApplyEffectUtility.findFirstSkuSetPattern((String) json);
    return result;
  }
}

/*
 * Stateless shared function that casts its input to an Android Pair and converts it with
 * CameraPipeline.convertPair; any other input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairFunction implements ThrowingFunction {
  private static final PairFunction INSTANCE = new PairFunction();

  public static ThrowingFunction getInstance() {
    return INSTANCE;
  }

  private PairFunction() {
  }

  @Override
  public Object map(Object pair) {
    Object result = CameraPipeline.convertPair((Pair) pair);
    return result;
  }
}

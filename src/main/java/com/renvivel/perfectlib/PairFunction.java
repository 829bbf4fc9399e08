package com.renvivel.perfectlib;

import android.util.Pair;

final class PairFunction implements Lambdas.ThrowingFunction {
  private static final PairFunction INSTANCE = new PairFunction();

  public static Lambdas.ThrowingFunction getInstance() {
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

package com.renvivel.perfectlib;

final class ParseStringFunction implements Holder.Mapper {
  private static final ParseStringFunction INSTANCE = new ParseStringFunction();

  public static Holder.Mapper getInstance() {
    return INSTANCE;
  }

  private ParseStringFunction() {
  }

  @Override
  public Object map(Object json) {
    // The input must be a String, or the cast throws ClassCastException before the lookup runs.
    Object result = ApplyEffectUtility.findFirstSkuSetPattern((String) json);
    return result;
  }
}

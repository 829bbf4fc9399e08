package com.renvivel.perfectlib;

final class ParseIntFunction implements Holder.Mapper {
  private static final ParseIntFunction INSTANCE = new ParseIntFunction();

  public static Holder.Mapper getInstance() {
    return INSTANCE;
  }

  private ParseIntFunction() {
  }

  @Override
  public Object map(Object text) {
    return Integer.parseInt((String) text);
  }
}

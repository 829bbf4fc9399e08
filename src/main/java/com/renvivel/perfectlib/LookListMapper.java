package com.renvivel.perfectlib;

import java.util.List;

final class LookListMapper implements Functions.ThrowingFunction {
  private static final LookListMapper INSTANCE = new LookListMapper();
  
  private LookListMapper() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object looks) {
    // The raw List cast checks only the container; element types are not verified here.
    return LookHandler.access$8200((List)looks);
  }
}

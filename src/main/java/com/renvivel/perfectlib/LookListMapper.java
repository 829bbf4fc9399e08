/*
 * Stateless RxJava Function singleton that hands each emitted List of looks to
 * LookHandler.access$8200 and emits its return value.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class LookListMapper implements Function {
  private static final LookListMapper INSTANCE = new LookListMapper();
  
  private LookListMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object looks) {
    return LookHandler.access$8200((List)looks);
  }
}

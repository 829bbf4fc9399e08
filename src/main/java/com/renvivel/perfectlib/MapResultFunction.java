/*
 * Converts a result through PhotoMakeupInternal.convertResult with the helper captured at
 * creation; the input is passed on uncast, so no type check happens here.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class MapResultFunction implements ThrowingFunction {
  private final PhotoMakeupInternal helper;

  public static ThrowingFunction of(PhotoMakeupInternal helper) {
    return new MapResultFunction(helper);
  }

  private MapResultFunction(PhotoMakeupInternal helper) {
    this.helper = helper;
  }

  @Override
  public Object map(Object result) {
    return PhotoMakeupInternal.convertResult(helper, result);
  }
}

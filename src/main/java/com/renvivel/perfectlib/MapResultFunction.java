package com.renvivel.perfectlib;

/**
 * Binds one PhotoMakeupInternal instance, so every mapped result is converted by convertResult
 * with that same instance.
 */
final class MapResultFunction implements Lambdas.ThrowingFunction {
  private final PhotoMakeupInternal helper;

  public static Lambdas.ThrowingFunction of(PhotoMakeupInternal helper) {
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

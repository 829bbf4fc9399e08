package com.renvivel.perfectlib;

final class ProductConfigFunction implements Lambdas.ThrowingFunction {
  private final PhotoMakeupInternal helper;
  private final Request2.MakeupState session;
  private final EffectConfig config;

  public static Lambdas.ThrowingFunction of(PhotoMakeupInternal helper, Request2.MakeupState session, EffectConfig config) {
    return new ProductConfigFunction(helper, session, config);
  }

  private ProductConfigFunction(PhotoMakeupInternal helper, Request2.MakeupState session, EffectConfig config) {
    this.helper = helper;
    this.session = session;
    this.config = config;
  }

  @Override
  public Object map(Object config) {
    Object result = PhotoMakeupInternal.applyItemSource(helper, session, this.config, (MakeupItems.ItemSource) config);
    return result;
  }
}

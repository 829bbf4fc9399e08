/*
 * Applies each item source to a makeup state: the helper, state and effect config captured at
 * creation go, with the incoming MakeupItems.ItemSource, to PhotoMakeupInternal.applyItemSource.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class ProductConfigFunction implements ThrowingFunction {
  private final PhotoMakeupInternal helper;
  private final MakeupState session;
  private final EffectConfig config;

  public static ThrowingFunction of(PhotoMakeupInternal helper, MakeupState session, EffectConfig config) {
    return new ProductConfigFunction(helper, session, config);
  }

  private ProductConfigFunction(PhotoMakeupInternal helper, MakeupState session, EffectConfig config) {
    this.helper = helper;
    this.session = session;
    this.config = config;
  }

  @Override
  public Object map(Object config) {
    // The parameter named config hides the field, so this.config is the stored EffectConfig and
    // the bare config is the item source.
    Object result = PhotoMakeupInternal.applyItemSource(helper, session, this.config, (MakeupItems.ItemSource) config);
    return result;
  }
}

package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

/**
* Transformer that resolves an {@link EffectId}.
*/
final class EffectIdResolver implements ThrowingFunction {
 /**
  * The mapper has no fields, so one shared instance serves every caller and get always returns it.
  */
 private static final EffectIdResolver INSTANCE = new EffectIdResolver();

 private EffectIdResolver() {}

 public static ThrowingFunction get() {
   return INSTANCE;
 }

 @Override
 public Object map(Object object) {
   // Forwards to the static resolveEffectId and returns its result unchanged.
   return PhotoMakeupInternal.resolveEffectId((EffectId)object);
 }
}

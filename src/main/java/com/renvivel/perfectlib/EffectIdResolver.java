package com.renvivel.perfectlib;

/**
* Transformer that resolves an {@link EffectId}.
*/
final class EffectIdResolver implements Functions.ThrowingFunction {
 private static final EffectIdResolver INSTANCE = new EffectIdResolver();

 private EffectIdResolver() {}

 public static Functions.ThrowingFunction get() {
   return INSTANCE;
 }

 @Override
 public Object map(Object object) {
   // Resolution goes entirely through PhotoMakeupInternal.resolveEffectId, so one shared stateless
   // instance is enough.
   return PhotoMakeupInternal.resolveEffectId((EffectId)object);
 }
}

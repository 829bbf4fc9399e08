/*
 * Guava Function that casts each input to EffectId and returns a PhotoMakeupInternal static
 * helper's result; a single stateless instance is reused.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class EffectIdMapper2 implements Function {
    private static final EffectIdMapper2 INSTANCE = new EffectIdMapper2();

    private EffectIdMapper2() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object instance) {
        return PhotoMakeupInternal.access$8500((EffectId) instance);
    }
}

package com.renvivel.perfectlib;

/**
 * Stateless shared instance; input must be an EffectId or the cast throws.
 */
final class EffectIdMapper2 implements Functional.Mapper {
    private static final EffectIdMapper2 INSTANCE = new EffectIdMapper2();

    private EffectIdMapper2() {
    }

    public static Functional.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object instance) {
        return PhotoMakeupInternal.access$8500((EffectId) instance);
    }
}

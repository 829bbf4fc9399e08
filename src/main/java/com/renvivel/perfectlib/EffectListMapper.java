package com.renvivel.perfectlib;

import java.util.List;

/**
 * Captures owner, makeup state and effect config so a list arriving later is processed with those
 * same objects.
 */
final class EffectListMapper implements Functions.ThrowingFunction {
    private final PhotoMakeupInternal owner;
    private final MakeupEngine.MakeupState processor;
    private final EffectConfig config;

    private EffectListMapper(PhotoMakeupInternal owner, MakeupEngine.MakeupState processor, EffectConfig config) {
        this.owner = owner;
        this.processor = processor;
        this.config = config;
    }

    public static Functions.ThrowingFunction create(PhotoMakeupInternal owner, MakeupEngine.MakeupState processor, EffectConfig config) {
        return new EffectListMapper(owner, processor, config);
    }

    @Override
    public Object map(Object instance) {
        // The raw List is passed unchecked; element types are left to the delegate.
        return PhotoMakeupInternal.access$3500(owner, processor, config, (List) instance);
    }
}

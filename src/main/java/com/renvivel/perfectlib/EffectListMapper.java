/*
 * Captures an owner, a MakeupState and an EffectConfig when created. Each List passed to map goes,
 * with all three captured objects, to a PhotoMakeupInternal static helper, whose result is
 * returned. Every map call uses the same captured objects, so any state they hold is shared across
 * calls.
 */
package com.renvivel.perfectlib;

import java.util.List;
import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class EffectListMapper implements ThrowingFunction {
    private final PhotoMakeupInternal owner;
    private final MakeupState processor;
    private final EffectConfig config;

    private EffectListMapper(PhotoMakeupInternal owner, MakeupState processor, EffectConfig config) {
        this.owner = owner;
        this.processor = processor;
        this.config = config;
    }

    public static ThrowingFunction create(PhotoMakeupInternal owner, MakeupState processor, EffectConfig config) {
        return new EffectListMapper(owner, processor, config);
    }

    @Override
    public Object map(Object instance) {
        // A non-List input fails the cast with ClassCastException before the helper runs.
        return PhotoMakeupInternal.access$3500(owner, processor, config, (List) instance);
    }
}

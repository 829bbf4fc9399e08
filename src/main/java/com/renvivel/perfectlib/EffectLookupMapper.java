/*
 * Mapping function that resolves each EffectId against one captured MakeupState through
 * PhotoMakeupInternal.mapEffectId, so all ids in a stream are looked up in the same state.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class EffectLookupMapper implements ThrowingFunction {
    private final MakeupState state;

    private EffectLookupMapper(final MakeupState state) {
        this.state = state;
    }

    public static ThrowingFunction create(MakeupState state) {
        return new EffectLookupMapper(state);
    }

    @Override
    public Object map(final Object input) {
        return PhotoMakeupInternal.mapEffectId(this.state, (EffectId) input);
    }
}

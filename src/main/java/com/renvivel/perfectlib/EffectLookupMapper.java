package com.renvivel.perfectlib;

final class EffectLookupMapper implements Functions.ThrowingFunction {
    private final PhotoState.MakeupState state;

    private EffectLookupMapper(final PhotoState.MakeupState state) {
        this.state = state;
    }

    public static Functions.ThrowingFunction create(PhotoState.MakeupState state) {
        return new EffectLookupMapper(state);
    }

    @Override
    public Object map(final Object input) {
        // Every EffectId is looked up against the MakeupState captured at creation, not against
        // any later state.
        return PhotoMakeupInternal.mapEffectId(this.state, (EffectId) input);
    }
}

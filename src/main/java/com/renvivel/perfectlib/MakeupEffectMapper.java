package com.renvivel.perfectlib;

/**
 * Binds one makeup state and effect; each applied value is passed alongside them to
 * PhotoMakeupInternal without a cast.
 */
final class MakeupEffectMapper implements TaskFunctions.ThrowingFunction {
    private final MakeupEditor.MakeupState source;
    private final MakeupEffect effect;

    private MakeupEffectMapper(MakeupEditor.MakeupState state, MakeupEffect makeupEffect) {
        this.source = state;
        this.effect = makeupEffect;
    }

    public static TaskFunctions.ThrowingFunction create(MakeupEditor.MakeupState state, MakeupEffect makeupEffect) {
        return new MakeupEffectMapper(state, makeupEffect);
    }

    @Override
    public Object apply(Object value) {
        return PhotoMakeupInternal.access$4500(source, effect, value);
    }
}

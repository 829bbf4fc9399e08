/*
 * RxJava Function that passes each incoming value, uncast, to PhotoMakeupInternal.access$4500
 * along with the MakeupState and MakeupEffect captured at creation, and returns that result.
 * Because nothing is cast here, a value of any type reaches the delegate.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import io.reactivex.functions.Function;

final class MakeupEffectMapper implements Function {
    private final MakeupState source;
    private final MakeupEffect effect;

    private MakeupEffectMapper(MakeupState state, MakeupEffect makeupEffect) {
        this.source = state;
        this.effect = makeupEffect;
    }

    public static Function create(MakeupState state, MakeupEffect makeupEffect) {
        return new MakeupEffectMapper(state, makeupEffect);
    }

    @Override
    public Object apply(Object value) {
        return PhotoMakeupInternal.access$4500(source, effect, value);
    }
}

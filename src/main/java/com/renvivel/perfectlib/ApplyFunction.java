/*
 * Holds every argument an effect application needs. When applied to a Single, it passes them to
 * PhotoMakeupInternal.applyEffect and returns that call's Maybe.
 */
package com.renvivel.perfectlib;

import hair.HairFactor;
import app.makeup.state.MakeupState;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * All fields are final and set once in the constructor, so each apply call on one instance uses
 * the same index, hair factor, flag, effect and callback.
 */
final class ApplyFunction implements Function<Single, Maybe> {
    private final PhotoMakeupInternal owner;
    private final int index;
    private final HairFactor hairFactor;
    private final boolean flag;
    private final MakeupState effect;
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyFunction(PhotoMakeupInternal owner, int index, HairFactor hairFactor, boolean flag, MakeupState effect, PhotoMakeup.ApplyCallback callback) {
        this.owner = owner;
        this.index = index;
        this.hairFactor = hairFactor;
        this.flag = flag;
        this.effect = effect;
        this.callback = callback;
    }

    public static Function create(PhotoMakeupInternal owner, int index, HairFactor hairFactor, boolean flag, MakeupState effect, PhotoMakeup.ApplyCallback callback) {
        return new ApplyFunction(owner, index, hairFactor, flag, effect, callback);
    }

    @Override
    public Maybe apply(Single input) {
        // The input Single goes last in the call, after the stored values, and is passed on
        // unchanged.
        return PhotoMakeupInternal.applyEffect(owner, index, hairFactor, flag, effect, callback, input);
    }
}

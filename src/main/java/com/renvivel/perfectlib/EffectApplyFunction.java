/*
 * Binds the fixed arguments of PhotoMakeupInternal.applyEffect into an RxJava Function. Each
 * incoming Single is turned into the SingleSource that applyEffect returns for it. The class
 * itself does no work beyond holding the values and passing them on.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Observable;

/**
 * Captures everything applyEffect needs except the stream input, which arrives with each apply()
 * call. The same config, index and enabled flag apply to every input.
 */
final class EffectApplyFunction implements Function<Single, SingleSource> {
    /**
     * applyEffect is static, so the instance it works with is carried here and passed to it
     * explicitly.
     */
    private final PhotoMakeupInternal owner;
    private final Observable helper;
    private final MakeupState session;
    private final EffectConfig config;
    private final int index;
    private final boolean enabled;
    private final PhotoMakeup.ApplyCallback callback;

    private EffectApplyFunction(PhotoMakeupInternal owner2, Observable helper2, MakeupState session2, EffectConfig config2, int index2, boolean enabled2, PhotoMakeup.ApplyCallback callback2) {
        this.owner = owner2;
        this.helper = helper2;
        this.session = session2;
        this.config = config2;
        this.index = index2;
        this.enabled = enabled2;
        this.callback = callback2;
    }

    /**
     * Returns the raw Function type, so callers lose the Single-to-SingleSource generics declared
     * on the class.
     */
    public static Function create(PhotoMakeupInternal owner2, Observable helper2, MakeupState session2, EffectConfig config2, int index2, boolean enabled2, PhotoMakeup.ApplyCallback callback2) {
        return new EffectApplyFunction(owner2, helper2, session2, config2, index2, enabled2, callback2);
    }

    @Override
    public SingleSource apply(Single input) {
        return PhotoMakeupInternal.applyEffect(this.owner, this.helper, this.session, this.config, this.index, this.enabled, this.callback, input);
    }
}

/*
 * RxJava Function that turns a Single into a Maybe by delegating to SkuHandler.access$12000 with a
 * captured handler, effect, flag and shared AtomicReference.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class EffectResultFunction implements Function<Single, Maybe> {
    private final SkuHandler handler;
    private final MakeupEffect effect;
    private final boolean flag;
    /**
     * The reference cell is held, not copied, so the creator and this function see the same
     * AtomicReference.
     */
    private final AtomicReference resultReference;

    private EffectResultFunction(
            final SkuHandler handler,
            final MakeupEffect effect,
            final boolean flag,
            final AtomicReference resultReference
    ) {
        this.handler = handler;
        this.effect = effect;
        this.flag = flag;
        this.resultReference = resultReference;
    }

    /**
     * The raw Function return type drops the Single-to-Maybe type arguments at call sites.
     */
    public static Function create(SkuHandler handler, MakeupEffect effect, boolean flag, AtomicReference resultReference) {
        return new EffectResultFunction(handler, effect, flag, resultReference);
    }

    @Override
    public Maybe apply(final Single input) {
        return SkuHandler.access$12000(this.handler, this.effect, this.flag, this.resultReference, input);
    }
}

/*
 * IoConsumer that hands a failure from applying a makeup effect to
 * PhotoMakeupInternal.handleApplyFailure, along with the effect and apply callback captured by
 * create.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyEffectFailureHandler implements IoConsumer {
    private final MakeupEffect effect;

    private final PhotoMakeup.ApplyCallback callback;

    private ApplyEffectFailureHandler(MakeupEffect effect, PhotoMakeup.ApplyCallback callback) {
        this.effect = effect;
        this.callback = callback;
    }

    public static IoConsumer create(MakeupEffect effect, PhotoMakeup.ApplyCallback callback) {
        return new ApplyEffectFailureHandler(effect, callback);
    }

    @Override public void consume(Object throwable) {
        // A consumed value that is not a Throwable throws ClassCastException before the handler
        // runs.
        PhotoMakeupInternal.handleApplyFailure(effect, callback, (Throwable) throwable);
    }
}

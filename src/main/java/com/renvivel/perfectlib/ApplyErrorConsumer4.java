/*
 * Error handler that binds an effect list and an apply callback, then, when a failure arrives,
 * passes both together with that failure to PhotoMakeupInternal.access$11000.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorConsumer4 implements IoConsumer {
    private final EffectLists.EffectList effects;
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyErrorConsumer4(final EffectLists.EffectList effects, final PhotoMakeup.ApplyCallback callback) {
        this.effects = effects;
        this.callback = callback;
    }

    public static IoConsumer create(EffectLists.EffectList effects, PhotoMakeup.ApplyCallback callback) {
        return new ApplyErrorConsumer4(effects, callback);
    }

    @Override
    public void consume(final Object error) {
        // The cast throws ClassCastException if the consumed value is not a Throwable, so only
        // failures may be fed to this consumer.
        PhotoMakeupInternal.access$11000(this.effects, this.callback, (Throwable) error);
    }
}

/*
 * RxJava error Consumer that passes each Throwable, with the sync callback captured at creation,
 * to LookHandler.doError; a non-Throwable input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookErrorConsumer2 implements Consumer
{
    private final LookHandler.SyncServerCallback callback;

    private LookErrorConsumer2(final LookHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.SyncServerCallback callback)
    {
        return new LookErrorConsumer2(callback);
    }

    @Override
    public void accept(final Object input)
    {
        LookHandler.doError(this.callback, ((Throwable)input));
    }

}

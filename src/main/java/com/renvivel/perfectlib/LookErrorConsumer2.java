package com.renvivel.perfectlib;

/**
 * Routes each Throwable, with the captured callback, to LookHandler.doError.
 */
final class LookErrorConsumer2 implements Functions.IoConsumer
{
    private final LookHandler.SyncServerCallback callback;

    private LookErrorConsumer2(final LookHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(final LookHandler.SyncServerCallback callback)
    {
        return new LookErrorConsumer2(callback);
    }

    @Override
    public void accept(final Object input)
    {
        // The input must be a Throwable; anything else throws ClassCastException.
        LookHandler.doError(this.callback, ((Throwable)input));
    }

}

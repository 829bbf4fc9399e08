package com.renvivel.perfectlib;

import java.util.List;

/**
 * Same shape as the palette consumer, but the list goes to VtoPattern.SubPalette.doWork.
 */
final class PatternLoadConsumer implements Functions.IoConsumer
{
    private final VtoObject.Callback callback;

    private PatternLoadConsumer(final VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(final VtoObject.Callback callback)
    {
        return new PatternLoadConsumer(callback);
    }

    @Override
    public void accept(final Object input)
    {
        // The input must be a List; otherwise ClassCastException is thrown here.
        VtoPattern.SubPalette.doWork(this.callback, ((List)input));
    }

}

/*
 * RxJava Consumer that passes each loaded List, with the captured VtoObject callback, to
 * VtoPattern.SubPalette.doWork; non-List input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class PatternLoadConsumer implements Consumer
{
    private final VtoObject.Callback callback;

    private PatternLoadConsumer(final VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final VtoObject.Callback callback)
    {
        return new PatternLoadConsumer(callback);
    }

    @Override
    public void accept(final Object input)
    {
        VtoPattern.SubPalette.doWork(this.callback, ((List)input));
    }

}

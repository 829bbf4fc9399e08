/*
 * RxJava Consumer that passes each loaded List, with the VtoObject callback captured at creation,
 * to VtoPalette.SinglePalette.doWork; non-List input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class PaletteLoadConsumer implements Consumer
{
    private final VtoObject.Callback callback;

    private PaletteLoadConsumer(final VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final VtoObject.Callback callback)
    {
        return new PaletteLoadConsumer(callback);
    }

    @Override
    public void accept(final Object input)
    {
        VtoPalette.SinglePalette.doWork(this.callback, ((List)input));
    }

}

/*
 * RxJava Consumer that forwards each emitted Pair, together with the report callback captured at
 * creation, to HairCare.callEvent.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.io.IOException;
import io.reactivex.functions.Consumer;

final class HairCareReportConsumer implements Consumer
{
    private final HairCare.GetReportCallback callback;

    private HairCareReportConsumer(final HairCare.GetReportCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final HairCare.GetReportCallback callback)
    {
        return new HairCareReportConsumer(callback);
    }

    @Override
    public void accept(final Object input) throws IOException
    {
        // A non-Pair input throws ClassCastException before callEvent runs; an IOException from
        // callEvent propagates to the RxJava caller.
        HairCare.callEvent(this.callback, ((Pair)input));
    }

}

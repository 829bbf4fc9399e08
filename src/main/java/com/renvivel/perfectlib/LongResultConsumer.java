/*
 * Shared stateless singleton Consumer that passes each Long it receives to
 * ApplyRecorder.checkAndSaveLastApplyTemplateParameters; other input types throw
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LongResultConsumer implements Consumer
{
    private static final LongResultConsumer INSTANCE = new LongResultConsumer();

    private LongResultConsumer()
    {
    }

    public static Consumer getInstance()
    {
        return LongResultConsumer.INSTANCE;
    }

    @Override
    public void accept(final Object input)
    {
        ApplyRecorder.checkAndSaveLastApplyTemplateParameters(((Long)input));
    }

}

package com.renvivel.perfectlib;

/**
 * Stateless singleton; each Long it receives goes to
 * ApplyRecorder.checkAndSaveLastApplyTemplateParameters.
 */
final class LongResultConsumer implements Functions.IoConsumer
{
    private static final LongResultConsumer INSTANCE = new LongResultConsumer();

    private LongResultConsumer()
    {
    }

    public static Functions.IoConsumer getInstance()
    {
        return LongResultConsumer.INSTANCE;
    }

    @Override
    public void accept(final Object input)
    {
        ApplyRecorder.checkAndSaveLastApplyTemplateParameters(((Long)input));
    }

}

package com.renvivel.perfectlib;

/**
 * Passes each input, without any cast, together with the captured flow to
 * PhotoMakeupInternal.performMakeupWork.
 */
final class PhotoMakeupResultFunction implements Functions.ThrowingFunction
{
    private final WorkFlows.Flow model;

    private PhotoMakeupResultFunction(final WorkFlows.Flow model)
    {
        this.model = model;
    }

    public static Functions.ThrowingFunction create(final WorkFlows.Flow model)
    {
        return new PhotoMakeupResultFunction(model);
    }

    @Override
    public Object apply(final Object input)
    {
        return PhotoMakeupInternal.performMakeupWork(model, input);
    }
}

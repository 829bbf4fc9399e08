package com.renvivel.perfectlib;

final class ResultTransform implements Functions.ThrowingFunction
{
    private final Reactive.Observable source;

    private ResultTransform(Reactive.Observable source)
    {
        this.source = source;
    }
    
    public static Functions.ThrowingFunction create(Reactive.Observable source)
    {
        return new ResultTransform(source);
    }
    
    @Override
    public Object map(Object object)
    {
        // The incoming value is not cast here; it reaches transformResult as a plain Object along
        // with the source.
        return PhotoMakeupInternal.transformResult(source, object);
    }
}

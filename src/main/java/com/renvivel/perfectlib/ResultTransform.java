/*
 * Passes the Observable fixed at construction and each incoming value to
 * PhotoMakeupInternal.transformResult.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import io.reactivex.Observable;

final class ResultTransform implements ThrowingFunction
{
    private final Observable source;

    private ResultTransform(Observable source)
    {
        this.source = source;
    }
    
    public static ThrowingFunction create(Observable source)
    {
        return new ResultTransform(source);
    }
    
    @Override
    public Object map(Object object)
    {
        // The input is passed as a plain Object, without any cast.
        return PhotoMakeupInternal.transformResult(source, object);
    }
}

/*
 * RxJava Function that passes each Throwable, with the key fixed at creation, to
 * ApplyEffectUtility.logError and emits whatever that call returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorLogFunction implements Function
{
    private final String key;

    private ErrorLogFunction(final String key)
    {
        this.key = key;
    }

    public static Function create(final String key)
    {
        return new ErrorLogFunction(key);
    }

    @Override
    public Object apply(final Object input)
    {
        return ApplyEffectUtility.logError(this.key, ((Throwable)input));
    }
}

/*
 * RxJava Function that passes the Observable captured at creation and each input value to
 * PhotoMakeupInternal.performMakeupWork.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class PhotoMakeupResultFunction implements Function
{
    private final Observable model;

    private PhotoMakeupResultFunction(final Observable model)
    {
        this.model = model;
    }

    public static Function create(final Observable model)
    {
        return new PhotoMakeupResultFunction(model);
    }

    @Override
    public Object apply(final Object input)
    {
        // The input is passed uncast, so any type reaches performMakeupWork and no cast fails
        // here.
        return PhotoMakeupInternal.performMakeupWork(model, input);
    }
}

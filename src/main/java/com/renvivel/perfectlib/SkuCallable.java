/*
 * Defers PhotoMakeupInternal.buildMakeupState until call() runs, using a MakeupState and a
 * BeautifierSetting fixed at construction.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import app.makeup.state.MakeupState;
import stylist.BeautifierSetting;

final class SkuCallable implements Callable
{
    private final MakeupState request;
    private final BeautifierSetting query;
    
    private SkuCallable(MakeupState request, BeautifierSetting query)
    {
        this.request = request;
        this.query = query;
    }
    
    public static Callable create(MakeupState request, BeautifierSetting query)
    {
        return new SkuCallable(request, query);
    }

    @Override
    public Object call()
    {
        // Invoking call again repeats the build with the same two arguments; nothing is cached
        // here.
        return PhotoMakeupInternal.buildMakeupState(request, query);
    }
}

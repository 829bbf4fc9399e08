package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers buildMakeupState until call runs, so the state is built on the executing thread, not at
 * creation.
 */
final class SkuCallable implements Callable
{
    private final Request2.MakeupState request;
    private final Stylist.BeautifierSetting query;
    
    private SkuCallable(Request2.MakeupState request, Stylist.BeautifierSetting query)
    {
        this.request = request;
        this.query = query;
    }
    
    public static Callable create(Request2.MakeupState request, Stylist.BeautifierSetting query)
    {
        return new SkuCallable(request, query);
    }

    @Override
    public Object call()
    {
        return PhotoMakeupInternal.buildMakeupState(request, query);
    }
}

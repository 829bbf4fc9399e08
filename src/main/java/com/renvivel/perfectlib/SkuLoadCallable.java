/*
 * Shared, stateless Callable that, when called, loads SKUs through SkuHandler.loadSkus.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SkuLoadCallable implements Callable
{
    private static final SkuLoadCallable INSTANCE = new SkuLoadCallable();

    private SkuLoadCallable()
    {
    }

    public static Callable getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object call()
    {
        // This method declares no checked exception, so loadSkus cannot throw one either.
        return SkuHandler.loadSkus();
    }

}

/*
 * Shared Callable that returns the current System.nanoTime reading, boxed as a Long.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NanoTimeSupplier implements Callable
{
    private static final NanoTimeSupplier INSTANCE = new NanoTimeSupplier();

    private NanoTimeSupplier()
    {
    }

    public static Callable getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Long call()
    {
        // A reading only means something as the difference from another reading; it is not a
        // wall-clock time.
        return Long.valueOf(System.nanoTime());
    }

}

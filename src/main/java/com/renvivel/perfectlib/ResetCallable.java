/*
 * Callable that, when called, resets the filters of a bound MakeupCamInternal through
 * MakeupCamInternal.resetFilters and returns that call's result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ResetCallable implements Callable
{
    private final MakeupCamInternal target;

    private ResetCallable(final MakeupCamInternal m)
    {
        this.target = m;
    }

    public static Callable create(final MakeupCamInternal m)
    {
        return new ResetCallable(m);
    }

    @Override
    public Object call() throws Exception
    {
        // Exceptions from the reset propagate out of call.
        return MakeupCamInternal.resetFilters(target);
    }

}

/*
 * Callable that defers MakeupCamInternal.initialize for one captured owner until call, so the
 * setup can run on a chosen scheduler; each call repeats it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class MakeupCamCallable implements Callable
{
    private final MakeupCamInternal owner;

    private MakeupCamCallable(final MakeupCamInternal owner)
    {
        this.owner = owner;
    }

    public static Callable create(final MakeupCamInternal owner)
    {
        return new MakeupCamCallable(owner);
    }

    @Override
    public Object call()
    {
        return MakeupCamInternal.initialize(this.owner);
    }
}

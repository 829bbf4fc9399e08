/*
 * RxJava Function that turns each List it receives into the Observable built by the owner's
 * createEffectsObservable.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class MakeupCamListFunction implements Function
{
    private final MakeupCamInternal owner;

    private MakeupCamListFunction(final MakeupCamInternal owner)
    {
        this.owner = owner;
    }

    public static Function create(final MakeupCamInternal owner)
    {
        return new MakeupCamListFunction(owner);
    }

    @Override
    public Object apply(final Object input)
    {
        // Unlike most wrappers here, this calls an instance method on the owner, so a null owner
        // throws NullPointerException at apply time.
        return this.owner.createEffectsObservable(((List)input));
    }
}

/*
 * Function that binds a camera and a flag, and maps each List to the result of
 * MakeupCamInternal.applyFilters for that camera and flag.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class FilterListMapper implements ThrowingFunction
{
    private final MakeupCamInternal target;
    private final boolean enabled;

    private FilterListMapper(final MakeupCamInternal target, final boolean enabled)
    {
        this.target = target;
        this.enabled = enabled;
    }

    public static ThrowingFunction create(final MakeupCamInternal target, final boolean enabled)
    {
        return new FilterListMapper(target, enabled);
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The flag is fixed at creation, so every list mapped by one instance gets the same
        // setting; input that is not a List throws ClassCastException.
        return MakeupCamInternal.applyFilters(target, enabled, (List)i);
    }

}

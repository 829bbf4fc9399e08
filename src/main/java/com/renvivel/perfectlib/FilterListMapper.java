package com.renvivel.perfectlib;

import java.util.List;

final class FilterListMapper implements Functions.ThrowingFunction
{
    private final MakeupCamInternal target;
    private final boolean enabled;

    private FilterListMapper(final MakeupCamInternal target, final boolean enabled)
    {
        this.target = target;
        this.enabled = enabled;
    }

    public static Functions.ThrowingFunction create(final MakeupCamInternal target, final boolean enabled)
    {
        return new FilterListMapper(target, enabled);
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The upstream value must be a List. The target and enabled flag bound at creation are
        // passed ahead of it.
        return MakeupCamInternal.applyFilters(target, enabled, (List)i);
    }

}

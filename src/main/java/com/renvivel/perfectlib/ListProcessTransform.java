/*
 * Maps an Iterable through MakeupCamInternal.processList using a processor and four settings
 * captured at construction. The settings never change, so one instance treats every input the same
 * way.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ListProcessTransform implements ThrowingFunction
{
    private final MakeupCamInternal processor;
    private final int width;
    private final boolean enabled;
    private final int minSize;
    private final int maxSize;

    private ListProcessTransform(MakeupCamInternal processor, int width, boolean enabled, int minSize, int maxSize)
    {
        this.processor = processor;
        this.width = width;
        this.enabled = enabled;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }
    
    public static ThrowingFunction create(MakeupCamInternal processor, int width, boolean enabled, int minSize, int maxSize)
    {
        return new ListProcessTransform(processor, width, enabled, minSize, maxSize);
    }

    @Override
    public Object map(Object object)
    {
        // The input must be an Iterable, so any List or Set qualifies; the settings are passed in
        // the order width, enabled, minSize, maxSize.
        return MakeupCamInternal.processList(processor, width, enabled, minSize, maxSize, (Iterable)object);
    }
}

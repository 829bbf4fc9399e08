/*
 * Adapts one pipeline step to a ThrowingFunction. The processor, limit, strategy, cache and next
 * consumer are captured once at construction and never change. Each map call passes them, along
 * with the incoming item, to MakeupCamInternal.applyWithCacheStrategy and returns that helper's
 * result unchanged.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;
import util.function.IoConsumer;

final class CacheStrategyTransform implements ThrowingFunction
{
    private final MakeupCamInternal processor;
    private final int limit;
    private final DownloadCacheStrategy strategy;
    private final DownloadCancelable cache;
    private final IoConsumer next;

    private CacheStrategyTransform(MakeupCamInternal processor, int limit, DownloadCacheStrategy strategy, DownloadCancelable cache, IoConsumer next)
    {
        this.processor = processor;
        this.limit = limit;
        this.strategy = strategy;
        this.cache = cache;
        this.next = next;
    }
    
    public static ThrowingFunction create(MakeupCamInternal processor, int limit, DownloadCacheStrategy strategy, DownloadCancelable cache, IoConsumer next)
    {
        return new CacheStrategyTransform(processor, limit, strategy, cache, next);
    }

    @Override
    public Object map(Object object)
    {
        // The input must be a Sources.ItemSource; any other type fails the cast with
        // ClassCastException before the helper runs.
        return MakeupCamInternal.applyWithCacheStrategy(processor, limit, strategy, cache, next, (Sources.ItemSource)object);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

/**
 * Binds the processor, limit, strategy, DownloadCancelable and next consumer, so that each
 * ItemSource is handled under that strategy.
 */
final class CacheStrategyTransform implements Functions.ThrowingFunction
{
    private final MakeupCamInternal processor;
    private final int limit;
    private final DownloadCacheStrategy strategy;
    private final DownloadCancelable cache;
    private final Functions.IoConsumer next;

    private CacheStrategyTransform(MakeupCamInternal processor, int limit, DownloadCacheStrategy strategy, DownloadCancelable cache, Functions.IoConsumer next)
    {
        this.processor = processor;
        this.limit = limit;
        this.strategy = strategy;
        this.cache = cache;
        this.next = next;
    }
    
    public static Functions.ThrowingFunction create(MakeupCamInternal processor, int limit, DownloadCacheStrategy strategy, DownloadCancelable cache, Functions.IoConsumer next)
    {
        return new CacheStrategyTransform(processor, limit, strategy, cache, next);
    }

    @Override
    public Object map(Object object)
    {
        // next is not called here; it is handed to applyWithCacheStrategy along with the source.
        return MakeupCamInternal.applyWithCacheStrategy(processor, limit, strategy, cache, next, (Sources.ItemSource)object);
    }
}

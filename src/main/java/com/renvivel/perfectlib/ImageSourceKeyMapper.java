/*
 * Turns each incoming String into whatever ApplyEffectUtility.buildCacheKey returns. The cache
 * strategy, image source, cancelable and priority are fixed at construction, so every string
 * mapped by one instance is keyed under the same settings.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import app.download2.NetworkTaskManager;
import util.function.ThrowingFunction;

final class ImageSourceKeyMapper implements ThrowingFunction
{
    private final DownloadCacheStrategy strategy;
    private final Configuration.ImageSource source;
    private final DownloadCancelable cache;
    /**
     * A NetworkTaskManager.Priority value that is passed through to buildCacheKey without change.
     */
    private final NetworkTaskManager.Priority resolver;

    private ImageSourceKeyMapper(DownloadCacheStrategy strategy, Configuration.ImageSource source, DownloadCancelable cache, NetworkTaskManager.Priority resolver)
    {
        this.strategy = strategy;
        this.source = source;
        this.cache = cache;
        this.resolver = resolver;
    }
    
    public static ThrowingFunction create(DownloadCacheStrategy strategy, Configuration.ImageSource source, DownloadCancelable cache, NetworkTaskManager.Priority resolver)
    {
        return new ImageSourceKeyMapper(strategy, source, cache, resolver);
    }
    
    @Override
    public Object map(Object object)
    {
        // The input must be a String; it is the last argument, after the four fixed ones.
        return ApplyEffectUtility.buildCacheKey(strategy, source, cache, resolver, (String)object);
    }
}

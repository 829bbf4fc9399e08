/*
 * Action that, when performed, passes the bound callback, SKU map and cache to
 * SkuHandler.notifyDownloadSkuSets. Both maps are held by reference, so the notification sees
 * their contents at perform time, not at create time.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.IoJsonAction;

final class DownloadSkuSetsNotifier implements IoJsonAction
{
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final Map skuMap;
    private final Map cache;

    private DownloadSkuSetsNotifier(
            final SkuHandler.DownloadSkuSetsCallback callback,
            final Map skuMap, final Map cache
                                   )
    {
        this.callback = callback;
        this.skuMap = skuMap;
        this.cache = cache;
    }

    public static IoJsonAction create(
            final SkuHandler.DownloadSkuSetsCallback cb,
            final Map skuMap,
            final Map cache)
    {
        return new DownloadSkuSetsNotifier(cb, skuMap, cache);
    }

    @Override
    public void perform()
    {
        SkuHandler.notifyDownloadSkuSets(callback, skuMap, cache);
    }

}

/*
 * Maps each Sku through SkuCacheStrategyHelper.access$4500 with an image source, a
 * DownloadCancelable and a network Priority chosen at creation. One instance can therefore serve
 * every Sku in a batch with the same settings.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import app.download2.NetworkTaskManager.Priority;

final class ImageSourceFunction2 implements util.function.ThrowingFunction {
    private final Priority priority;
    private final Configuration.ImageSource imageSource;
    private final DownloadCancelable cancelable;

    private ImageSourceFunction2(Configuration.ImageSource imageSource, DownloadCancelable downloadCancelable, Priority priority) {
        this.imageSource = imageSource;
        this.cancelable = downloadCancelable;
        this.priority = priority;
    }

    public static util.function.ThrowingFunction create(Configuration.ImageSource imageSource, DownloadCancelable downloadCancelable, Priority priority) {
        return new ImageSourceFunction2(imageSource, downloadCancelable, priority);
    }

    @Override
    public Object map(Object obj) {
        // Arguments go image source, cancelable, priority, then the Sku; a non-Sku input throws
        // ClassCastException.
        return SkuCacheStrategyHelper.access$4500(this.imageSource, this.cancelable, this.priority, (Sku) obj);
    }
}

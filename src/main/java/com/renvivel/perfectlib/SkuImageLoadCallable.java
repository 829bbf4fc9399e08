/*
 * Callable that loads the image for one SkuDetail by calling ApplyEffectUtility.loadSkuImage with
 * the image source and DownloadCancelable captured at creation, returning the loaded result from
 * call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import java.util.concurrent.Callable;

final class SkuImageLoadCallable implements Callable {
    private final SkuDetail sku;

    /**
     * Passed through unchanged, so the ImageSource is fixed when the callable is built, not when
     * it runs.
     */
    private final Configuration.ImageSource source;

    private final DownloadCancelable context;

    private SkuImageLoadCallable(SkuDetail sku, Configuration.ImageSource source, DownloadCancelable context) {
        this.sku = sku;
        this.source = source;
        this.context = context;
    }

    public static Callable create(SkuDetail sku, Configuration.ImageSource source, DownloadCancelable context) {
        return new SkuImageLoadCallable(sku, source, context);
    }

    @Override public Object call() {
        return ApplyEffectUtility.loadSkuImage(sku, source, context);
    }
}

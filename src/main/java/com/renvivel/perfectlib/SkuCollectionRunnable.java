/*
 * Runnable that saves product content by calling ApplyRecorder.insertOrUpdateProductContentTable
 * with a collection, a Sku and a download controller captured at creation, so the write can run on
 * a background thread.
 */
package com.renvivel.perfectlib;

import java.util.Collection;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import app.sku.SkuDownloadController;

final class SkuCollectionRunnable implements Runnable
{
    private final Collection collection;
    private final Sku sku;
    private final SkuDownloadController listener;

    private SkuCollectionRunnable(final Collection collection, final Sku sku, final SkuDownloadController listener)
    {
        this.collection = collection;
        this.sku = sku;
        this.listener = listener;
    }

    public static Runnable create(final Collection collection, final Sku sku, final SkuDownloadController listener)
    {
        return new SkuCollectionRunnable(collection, sku, listener);
    }

    @Override
    public void run()
    {
        // The collection reference is passed as captured, so items added to it by the caller
        // before run will be seen by the write.
        ApplyRecorder.insertOrUpdateProductContentTable(collection, sku, this.listener);
    }
}

/*
 * RxJava Action that marks the Sku captured at creation as downloaded, through
 * ProductFilter.markSkuDownloaded, each time it is run.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import io.reactivex.functions.Action;

final class ProgressCompleteAction implements Action
{
    private final Sku sku;

    private ProgressCompleteAction(Sku sku)
    {
        this.sku = sku;
    }

    public static Action create(Sku sku)
    {
        return new ProgressCompleteAction(sku);
    }

    @Override
    public void run() {
        ProductFilter.markSkuDownloaded(sku);
    }
}

package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

/**
 * Marks the captured SKU as downloaded each time the action runs.
 */
final class ProgressCompleteAction implements bk.a_2
{
    private final Sku sku;

    private ProgressCompleteAction(Sku sku)
    {
        this.sku = sku;
    }

    public static bk.a_2 create(Sku sku)
    {
        return new ProgressCompleteAction(sku);
    }

    @Override
    public void a() {
        ProductFilter.markSkuDownloaded(sku);
    }
}

/*
 * Consumer that passes each received List of product infos, together with the callback bound at
 * creation, to SkuHandler.notifyProductInfos.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ProductInfoListConsumer implements IoConsumer
{
    private final SkuHandler.GetProductInfosWithGuidsCallback callback;

    private ProductInfoListConsumer(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        this.callback = callback;
    }

    public static IoConsumer create(final SkuHandler.GetProductInfosWithGuidsCallback cb)
    {
        return new ProductInfoListConsumer(cb);
    }

    @Override
    public void consume(final Object i)
    {
        // Input that is not a List throws ClassCastException here, and the callback itself is
        // reached only through notifyProductInfos.
        SkuHandler.notifyProductInfos(callback, (List)i);
    }

}

/*
 * Consumer that reports each received Throwable to the product-info callback bound at creation,
 * through SkuHandler.notifyProductInfoError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuErrorConsumer7 implements IoConsumer
{
    private final SkuHandler.GetProductInfosWithGuidsCallback callback;

    private SkuErrorConsumer7(final SkuHandler.GetProductInfosWithGuidsCallback callback)
    {
        this.callback = callback;
    }

    public static IoConsumer create(final SkuHandler.GetProductInfosWithGuidsCallback cb)
    {
        return new SkuErrorConsumer7(cb);
    }

    @Override
    public void consume(final Object i)
    {
        // ProductInfoListConsumer delivers results to the same callback type through
        // notifyProductInfos; input that is not a Throwable throws ClassCastException here.
        SkuHandler.notifyProductInfoError(callback, (Throwable)i);
    }

}

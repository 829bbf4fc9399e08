/*
 * Delivers a list result to a GetSkuSetInfosWithGuidsCallback: consume casts its argument to List
 * and calls SkuHandler.notifySkuSetInfos with the callback captured at creation and that list.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SkuSetInfosConsumer implements IoConsumer {
    private final SkuHandler.GetSkuSetInfosWithGuidsCallback callback;

    private SkuSetInfosConsumer(SkuHandler.GetSkuSetInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer createSkuSetInfosConsumer(SkuHandler.GetSkuSetInfosWithGuidsCallback callback) {
        return new SkuSetInfosConsumer(callback);
    }

    @Override
    public void consume(Object arg) {
        SkuHandler.notifySkuSetInfos(callback, (List) arg);
    }
}
